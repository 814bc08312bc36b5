/*
 * Lists the user's notes in a grid and lets each one be opened, deleted, shared or renamed, with a
 * search box that filters by file name. Notes are loaded once on a background task into the static
 * parentListMyNotes, and the static isTaskExecuted flag makes later resumes reuse that list
 * instead of loading again. The adapter reports item and option clicks back here, and the option
 * dialog's position picks delete, share or rename. Delete and rename change the file on disk first
 * and then bring the static list, the adapter and MainActivity.recentNotesList in line, storing
 * the recent list through TinyDB. An interstitial ad is loaded at creation and shown, if ready,
 * after a successful delete or rename.
 */
package com.velbetec.notessticky.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.velbetec.notessticky.Activities.MainActivity;
import com.velbetec.notessticky.Activities.TxtReaderActivity;
import com.velbetec.notessticky.Adapter.MyRecyclerAdapter;
import com.velbetec.notessticky.DB.TinyDB;
import com.velbetec.notessticky.DataModel.Constants;
import com.velbetec.notessticky.DataModel.DefaultsSettings;
import com.velbetec.notessticky.DataModel.ListObject;
import com.velbetec.notessticky.R;
import com.velbetec.notessticky.Utils.AppUtils;
import com.velbetec.notessticky.Utils.ItemClickListner;
import com.velbetec.notessticky.Utils.OptionClickListner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyNotesFragment extends Fragment implements ItemClickListner, OptionClickListner, SearchView.OnQueryTextListener {
    /**
     * Starts null and is filled by MyAsyncTask.onPostExecute; search, rename and delete all read
     * or change this one shared list.
     */
    public static List<ListObject> parentListMyNotes;
    ImageView ivEmpty;
    ProgressBar progressBar;
    private MyRecyclerAdapter myRecyclerAdapter;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    /**
     * Static, so once set true in onPostExecute, onResume serves the cached list on later resumes,
     * even in a new fragment instance.
     */
    public static Boolean isTaskExecuted = false;
    private boolean fromFilterList = false;
    private static MyNotesFragment instance;
    private InterstitialAd interstitialAd;

    public MyNotesFragment() {
    }

    /**
     * Returns the same fragment on every call after the first one creates it.
     */
    public static MyNotesFragment getInstance() {
        if (instance == null) {
            instance = new MyNotesFragment();
        }
        return instance;
    }

    /**
     * Resetting the adapter with a new layout manager forces every row to be rebuilt; this one is
     * linear, while updateRecyclerView sets a grid.
     */
    public void refreshLayout() {
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(myRecyclerAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_notes, container, false);
        this.recyclerView = rootView.findViewById(R.id.recycler_my_notes);
        this.progressBar = rootView.findViewById(R.id.progressBarMyNotes);
        this.tvEmpty = rootView.findViewById(R.id.tv_empty);
        this.ivEmpty = rootView.findViewById(R.id.iv_empty_list);
        return rootView;
    }

    /**
     * The first resume starts the background load; once a load has finished, the cached list is
     * shown directly without reading the disk again.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            getActivity().setTitle(getResources().getString(R.string.my_notes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isTaskExecuted) {
            executeLoadingFileTask();
        } else {
            updateRecyclerView(parentListMyNotes);
        }
    }

    /**
     * Null and empty lists both show the empty-state views. A new adapter is built on each call
     * and this fragment is registered as its item and option listener, so clicks arrive at
     * OnItemClick and onOptionClick.
     */
    private void updateRecyclerView(List<ListObject> parentListMyNotes) {
        if (parentListMyNotes == null || parentListMyNotes.size() == 0) {
            this.tvEmpty.setVisibility(View.VISIBLE);
            this.ivEmpty.setVisibility(View.VISIBLE);
        } else {
            this.tvEmpty.setVisibility(View.GONE);
            this.ivEmpty.setVisibility(View.GONE);
        }
        // LINEAR_COLOUMN is 1, so the grid has a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), DefaultsSettings.LINEAR_COLOUMN));
        this.myRecyclerAdapter = new MyRecyclerAdapter(getActivity(), parentListMyNotes, false);
        this.recyclerView.setAdapter(this.myRecyclerAdapter);
        this.myRecyclerAdapter.setItemClickListner(this);
        this.myRecyclerAdapter.setItemOptionClickListner(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getResources().getString(R.string.search_title));
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Does nothing until notes are loaded and at least one exists. An empty query puts the full
     * cached list back; other text shows a toast and filters.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (parentListMyNotes != null && parentListMyNotes.size() > 0) {


            if ("".equals(newText)) {
                myRecyclerAdapter.updateCurrentList(parentListMyNotes);
            } else {

                AppUtils.showToast(getActivity(), newText);
                searchResults(newText);

            }
        }
        return false;
    }

    /**
     * The interstitial is requested here so it can be ready by the time a delete or rename
     * succeeds; any failure creating or loading it is printed and the fragment goes on without it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        try {
            interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fan_interstitial_id));
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Reads the notes off the main thread and hands them to the UI in onPostExecute.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, List<ListObject>> {
        @Override
        protected List<ListObject> doInBackground(Void... params) {
            List<ListObject> myNotesList = AppUtils.getMyNotesList();
            // If sorting fails the exception is printed and the list is returned in the order
            // AppUtils gave it.
            try {
                Collections.sort(myNotesList, ListObject.FileNameComparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myNotesList;
        }

        /**
         * Runs on the main thread: hides the spinner, stores the list as the shared cache, marks
         * loading as done and shows it. Setting isTaskExecuted here rather than at start means the
         * flag is true only once a list exists.
         */
        @Override
        protected void onPostExecute(List<ListObject> myNotesList) {
            super.onPostExecute(myNotesList);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            parentListMyNotes = myNotesList;

            isTaskExecuted = true;
            updateRecyclerView(myNotesList);
        }
    }

    /**
     * The spinner is shown before the task starts and onPostExecute hides it; exceptions, such as
     * a null progressBar when this is called before the view exists, are printed.
     */
    public void executeLoadingFileTask() {
        try {
            this.progressBar.setVisibility(View.VISIBLE);
            new MyAsyncTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps notes whose file name contains the filter, ignoring case, e.g. "Shop" matches
     * "shopping list". The adapter gets the filtered list only when the cache has entries; the
     * cache itself is not changed here.
     */
    private void searchResults(String filter) {
        ArrayList<ListObject> filterList = new ArrayList<>();
        if (parentListMyNotes != null) {


            for (int i = 0; i < parentListMyNotes.size(); i++) {
                if (parentListMyNotes.get(i).getFileName().toLowerCase().contains(filter.toLowerCase()))
                    filterList.add(parentListMyNotes.get(i));
            }

        }
        if (parentListMyNotes.size() > 0) {
            if (parentListMyNotes == null) {
                fromFilterList = false;
            } else {

                myRecyclerAdapter.updateCurrentList(filterList);
                fromFilterList = true;
            }
        } else {

            fromFilterList = false;
        }
    }

    /**
     * Opens the reader with the note's name and full path as intent extras under the keys from
     * Constants.
     */
    @Override
    public void OnItemClick(ListObject selectedObj) {
        Intent readerIntent = new Intent(getActivity(), TxtReaderActivity.class);
        readerIntent.putExtra(Constants.FILE_NAME_KEY, selectedObj.getFileName());
        readerIntent.putExtra(Constants.FILE_PATH_KEY, selectedObj.getFilePath());
        getActivity().startActivity(readerIntent);
    }

    /**
     * The dialog takes the dark style when MainActivity.nightBool is set. Its items come from
     * R.array.file_menu, whose order must match the indices handled in performDialogAction. The
     * title appends Constants.FILE_EXT to the note's name, which rename stores without its last
     * four characters.
     */
    @Override
    public void onOptionClick(final int position, final ListObject listObject) {


        AlertDialog.Builder builder;
        if (MainActivity.nightBool) {
            builder = new AlertDialog.Builder(getActivity(),
                    R.style.AppCompatAlertDialogStyle);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }


        builder.setItems(R.array.file_menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                performDialogAction(which, position, listObject);
            }
        }).setTitle(listObject.getFileName() + Constants.FILE_EXT);
        builder.create().show();
    }


    /**
     * Index 0 deletes, 1 shares and 2 renames; any other index does nothing.
     */
    private void performDialogAction(int which, int position, ListObject itemTemp) {
        switch (which) {
            case 0:
                deleteFile(position, itemTemp);
                break;
            case 1:
                shareFile(position, itemTemp);
                break;
            case 2:
                renameFile(position, itemTemp);
                break;
        }
    }

    /**
     * FileProvider turns the path into a content URI under the authority from the string resource,
     * which has to match the provider declared in the manifest; getUriForFile throws for a file
     * outside the provider's configured paths, and that is caught and printed.
     */
    private void shareFile(final int position, final ListObject listObject) {
        try {

            File file = new File(listObject.getFilePath());
            String authorities = getResources().getString(R.string.file_provider_authority);
            Uri myUri = FileProvider.getUriForFile(getActivity(), authorities, file);
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            intentShareFile.putExtra(Intent.EXTRA_STREAM, myUri);
            intentShareFile.setType("text/plain");
            // Lets the app picked from the chooser read the content URI; setFlags replaces any
            // flags set before.
            intentShareFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getActivity().startActivity(
                    Intent.createChooser(intentShareFile, getResources().getString(R.string.share_) + " " + file.getName()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames the note's file inside its own folder from a text dialog, then updates the adapter,
     * the cached list and the recent list with a new ListObject.
     */
    private void renameFile(int position, final ListObject temp) {

        final File file = new File(temp.getFilePath());
        AlertDialog.Builder builder;
        if (MainActivity.nightBool) {
            builder = new AlertDialog.Builder(getActivity(),
                    R.style.AppCompatAlertDialogStyle);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        builder.setTitle(getResources().getString(R.string.rename_file));

// Set up the input
        final EditText input = new EditText(getActivity());
        if (MainActivity.nightBool) {
            input.setTextColor(getResources().getColor(R.color.whiteColor));
            input.setHintTextColor(getResources().getColor(R.color.grey_textColor));
        }
        String hintName = file.getName();
        input.setText(hintName.substring(0, hintName.length() - 4));
        builder.setView(input);

// Set up the buttons
        builder.setPositiveButton(getResources().getString(R.string.rename_), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String inputtedFileName = input.getText().toString();
                if (!"".equals(inputtedFileName)) {
                    ListObject modifiedObj = new ListObject();
                    // The extension from R.string.file_ext is added here, and later the last four
                    // characters are cut off again for the display name, so this relies on a
                    // four-character extension.
                    inputtedFileName = inputtedFileName + getResources().getString(R.string.file_ext);
                    File parentDir = new File(file.getParent());
                    // The file is renamed within its own directory. The lists change only if
                    // renameTo returns true.
                    // renameTo would replace a note that already has the new name, so that
                    // name is refused.
                    boolean renamed = !new File(parentDir, inputtedFileName).exists() && file.renameTo(new File(parentDir, inputtedFileName));

                    if (renamed) {
                        showInterstitial();

                        // The value from getFileSize is copied to the new object unchanged;
                        // renaming does not touch the file's content.
                        String createdAt = temp.getFileSize();
                        modifiedObj.setFilePath(file.getParent() + "/" + inputtedFileName);

                        modifiedObj.setFileName(inputtedFileName.substring(0, inputtedFileName.length() - 4));


                        modifiedObj.setFileSize(createdAt);
                        // The adapter swaps the old object for the new one; the cached list is
                        // then updated through indexOf, which relies on ListObject equality, and
                        // is left alone when the old object is not in it.
                        myRecyclerAdapter.replaceItem(temp, modifiedObj);

                        // update the parentList as well
                        int parentIndex = parentListMyNotes.indexOf(temp);
                        if (parentIndex != -1) {
                            parentListMyNotes.set(parentIndex, modifiedObj);
                        }

                        renameIfRecentContains(temp, modifiedObj);

                        AppUtils.showToast(getActivity(), getResources().getString(R.string.rename_sucessfulle));

                    } else {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.error_renameing));
                    }
                } else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.enter_name));
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Every recent entry whose path equals the old path is replaced, then the whole list is
     * written under RECENT_LIST_KEY even when nothing matched.
     */
    private void renameIfRecentContains(ListObject temp, ListObject modifiedObj) {
        for (int i = 0; i < MainActivity.recentNotesList.size(); i++) {
            if (MainActivity.recentNotesList.get(i).getFilePath().equals(temp.getFilePath())) {
                MainActivity.recentNotesList.set(i, modifiedObj);
            }
        }
        TinyDB.getInstance().putListObject(Constants.RECENT_LIST_KEY, MainActivity.recentNotesList);
    }

    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Asks for confirmation first; the file on disk is deleted before anything else, and the lists
     * change only when File.delete returns true, so a failed delete leaves everything shown as
     * before.
     */
    private void deleteFile(int position, final ListObject itemTemp) {

        AlertDialog.Builder builder;


        if (MainActivity.nightBool) {
            builder = new AlertDialog.Builder(getActivity(),
                    R.style.AppCompatAlertDialogStyle);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setMessage(getResources().getString(R.string.delete_confirmation) + " " + itemTemp.getFileName() + "  ?")
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        File file = new File(itemTemp.getFilePath());
                        if (file.delete()) {
                            listContainsThenDelete(itemTemp);
                            myRecyclerAdapter.removeItemFromCurrentList(itemTemp);
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.file_deleted));
                            showInterstitial();
                        } else {
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.delete_error));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel needs no work; AlertDialog dismisses itself when a button is pressed.
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes the note from the static cache by equality and from MainActivity.recentNotesList by
     * matching file path, then stores the recent list. Always returns true.
     */
    private boolean listContainsThenDelete(ListObject temp) {

        // remove the file from the parent list if present
        int parentIndex = parentListMyNotes.indexOf(temp);
        if (parentIndex != -1) {
            parentListMyNotes.remove(parentIndex);
        }

        // Remove from recentNotes if its already there
        ArrayList<ListObject> tempRecentList;

        try {
            // The loop walks a copy, since removing from recentNotesList while iterating it
            // directly would throw ConcurrentModificationException.
            tempRecentList = (ArrayList<ListObject>) MainActivity.recentNotesList.clone();

            for (ListObject recentObj : tempRecentList) {
                if (recentObj.getFilePath().equals(temp.getFilePath())) {

                    MainActivity.recentNotesList.remove(recentObj);
                }
            }

            // Any exception in this block is printed; the cache removal above has already happened
            // and stays.
            TinyDB.getInstance().putListObject(Constants.RECENT_LIST_KEY, MainActivity.recentNotesList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
