/*
 * Shows a folder's contents in a list and lets the user move into folders, open files in
 * TxtReaderActivity, and filter the shown entries from the search box. populateRecyclerViewValues
 * loads a directory through FileList and keeps the result in parentList as the unfiltered list.
 * Search hands filtered copies to CustomAdapter, and clearing the query hands parentList back.
 * CustomAdapter is built with this fragment, and goBack is answered by the adapter.
 */
package com.velbetec.notessticky.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.velbetec.notessticky.Activities.TxtReaderActivity;
import com.velbetec.notessticky.Adapter.CustomAdapter;
import com.velbetec.notessticky.DataModel.Constants;
import com.velbetec.notessticky.DataModel.FileBrowserObject;
import com.velbetec.notessticky.R;
import com.velbetec.notessticky.Utils.AppUtils;
import com.velbetec.notessticky.Utils.FileList;

import java.io.File;
import java.util.ArrayList;

public class FileBrowserFragment extends Fragment implements SearchView.OnQueryTextListener {

    private CustomAdapter customAdapter;
    private ArrayList<FileBrowserObject> listContentArr;
    private RecyclerView recyclerView;
    /**
     * searchView and menuItem are set in onCreateOptionsMenu and stay null until the menu is
     * built, hence the null checks in populateRecyclerViewValues.
     */
    SearchView searchView;
    ArrayList<FileBrowserObject> parentList = new ArrayList<>();
    private boolean fromFilterList = false;

    MenuItem menuItem;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getResources().getString(R.string.search_title));
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Detaching the adapter and attaching it again with a fresh layout manager makes the list
     * rebuild every visible row.
     */
    public void refreshLayout() {
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(customAdapter);
    }

    public boolean goBack() {
        return customAdapter.goBack();
    }

    public static FileBrowserFragment newInstance() {
        return new FileBrowserFragment();
    }

    /**
     * The adapter must exist before populateRecyclerViewValues runs, since that method hands the
     * loaded list to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_browser, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        customAdapter = new CustomAdapter(getActivity(), this);
        populateRecyclerViewValues("root");
        return view;
    }


    /**
     * Called with "root" first and with a directory path when a folder is opened. parentList is
     * the same list object FileList returned. An expanded search view is collapsed once the new
     * list is set.
     */
    public void populateRecyclerViewValues(String dir) {
        listContentArr = new FileList(dir).getFileList();

        parentList = listContentArr;
        customAdapter.setListContent(listContentArr);
        recyclerView.setAdapter(customAdapter);
        if (searchView != null && !searchView.isIconified()) {
            if (menuItem != null) menuItem.collapseActionView();
        }


    }


    public void playFile(String file_path, String file_extension) {
        File currentFile = new File(file_path);
        if (currentFile.isDirectory()) {
            populateRecyclerViewValues(file_path);
        } else {

            Intent readerIntent = new Intent(getActivity(), TxtReaderActivity.class);
            readerIntent.putExtra(Constants.FILE_PATH_KEY, file_path);
            // populate file Name
            String[] split = file_path.split("/");
            String fileName = split[split.length - 1];
            readerIntent.putExtra(Constants.FILE_NAME_KEY, fileName);

            getActivity().startActivity(readerIntent);
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {

        return false;
    }

    /**
     * An empty query restores the unfiltered list; any other text shows a toast with the query and
     * then filters. Returning false keeps the SearchView's default handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if ("".equals(newText)) {
            customAdapter.updateCurrentList(parentList);
        } else
        {


            AppUtils.showToast(getActivity(), newText);
            searchResults(newText);


        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // getActivity() is null while the fragment is detached; that exception is printed and the
        // title is left unchanged.
        try {
            getActivity().setTitle(getResources().getString(R.string.storage_title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setHasOptionsMenu(true) is what makes the system call onCreateOptionsMenu for this fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Keeps entries whose name contains the filter, ignoring case, e.g. filter "Ab" matches
     * "lab.txt". The adapter gets the filtered list only when parentList has entries; with none,
     * the shown list stays as it is.
     */
    private void searchResults(String filter) {
        ArrayList<FileBrowserObject> filterList = new ArrayList<>();

        if (parentList != null) {
            for (int i = 0; i < parentList.size(); i++) {
                if (parentList.get(i).getName().toLowerCase().contains(filter.toLowerCase()))
                    filterList.add(parentList.get(i));
            }

        }
        if (parentList.size() > 0) {
            if (parentList == null) {
                fromFilterList = false;
            } else {

                customAdapter.updateCurrentList(filterList);
                fromFilterList = true;
            }

        } else {

            fromFilterList = false;
        }
    }

}
