/*
 * Shows the recent-notes list as a grid, rebuilds it each time the fragment resumes, opens a
 * tapped note in TxtReaderActivity, and asks for confirmation before removing a note. The views
 * are found once in onCreateView, and both onResume and the dialog callback rely on them through
 * updateRecyclerView. The list comes from static members of MainActivity, which this fragment
 * reads and refreshes from but does not hold on its own.
 */
package com.velbetec.notessticky.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetec.notessticky.Activities.MainActivity;
import com.velbetec.notessticky.Activities.TxtReaderActivity;
import com.velbetec.notessticky.Adapter.MyRecyclerAdapter;
import com.velbetec.notessticky.DataModel.Constants;
import com.velbetec.notessticky.DataModel.DefaultsSettings;
import com.velbetec.notessticky.DataModel.ListObject;
import com.velbetec.notessticky.R;
import com.velbetec.notessticky.Utils.ItemClickListner;
import com.velbetec.notessticky.Utils.OptionClickListner;

import java.util.ArrayList;
import java.util.List;

public class RecentFragment extends Fragment  implements ItemClickListner, OptionClickListner {
    RecyclerView recyclerView;
    MyRecyclerAdapter myRecyclerAdapter;
    TextView tvEmpty;
    ImageView ivEmpty;
    /**
     * Replaced wholesale by updateRecyclerView; this empty list is only what exists before the
     * first resume.
     */
    List<ListObject> parentList = new ArrayList<>();

    public static RecentFragment newInstance() {
        return new RecentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the favourites layout, whose recycler and empty-state views this screen shares.
        View view = inflater.inflate(R.layout.fragment_favourites, container, false);
        recyclerView = view.findViewById(R.id.recycler_fav_notes);
        tvEmpty = view.findViewById(R.id.tv_empty);
        ivEmpty = view.findViewById(R.id.iv_empty_list);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getActivity().setTitle(getResources().getString(R.string.recent_notes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rebuilding here rather than in onCreateView means that coming back from the reader or
        // another screen picks up any change to the stored list.
        updateRecyclerView(MainActivity.getListTinyDb());
    }

    private void updateRecyclerView(List<ListObject> parentList) {
        this.parentList = parentList;

        // A null or empty list shows the empty-state text and image, but the adapter is still
        // built below and is handed the same list, null included.
        if (parentList == null || parentList.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            ivEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            ivEmpty.setVisibility(View.GONE);
        }

        // A new layout manager and adapter are made on every call, so the grid is rebuilt from
        // scratch rather than notified of changes. The listeners must be attached again each time
        // because they belong to the new adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), DefaultsSettings.LINEAR_COLOUMN));
        myRecyclerAdapter = new MyRecyclerAdapter(getActivity(), parentList, false);
        recyclerView.setAdapter(myRecyclerAdapter);
        myRecyclerAdapter.setItemClickListner(this);
        myRecyclerAdapter.setItemOptionClickListner(this);
    }

    @Override
    public void OnItemClick(ListObject object) {
        // Passes the note's name and path as extras rather than the object itself, so the reader
        // opens the file by its path.
        Intent intent = new Intent(getActivity(), TxtReaderActivity.class);
        intent.putExtra(Constants.FILE_NAME_KEY, object.getFileName());
        intent.putExtra(Constants.FILE_PATH_KEY, object.getFilePath());
        getActivity().startActivity(intent);
    }

    @Override
    public void onOptionClick(final int position, final ListObject listObject) {
         AlertDialog.Builder builder;
        if(MainActivity.nightBool){
             builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        }
        else{
             builder = new AlertDialog.Builder(getActivity());
        }
        builder.setMessage(R.string.remove_recents);
        // The title is read from recentNotesList at position when the dialog is built, so position
        // has to be valid in that list.
        builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Removes the note from the shared recent list, then rebuilds the grid from that
                // same list so the screen matches it.
                MainActivity.removeItemFromRecenList(listObject, position);
                updateRecyclerView(MainActivity.recentNotesList);
            }
        }).setTitle(MainActivity.recentNotesList.get(position).getFileName());
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
