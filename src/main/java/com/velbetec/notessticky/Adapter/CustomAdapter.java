package com.velbetec.notessticky.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbetec.notessticky.Activities.MainActivity;
import com.velbetec.notessticky.DataModel.FileBrowserObject;
import com.velbetec.notessticky.Fragments.FileBrowserFragment;
import com.velbetec.notessticky.R;
import com.velbetec.notessticky.Utils.FolderHistory;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Rows of the storage browser. A tap hands the row to the fragment; a folder is first pushed on
 * the history so that goBack can return to the folder above it.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.CustomViewHolder> {

    private Context mContext;
    private FileBrowserFragment fileBrowserFragment;
    private ArrayList<FileBrowserObject> currentList = new ArrayList<>();
    /**
     * Starts with the storage root; the top is the folder shown.
     */
    private Stack<String> folderHistory;

    public CustomAdapter(Context context, FileBrowserFragment fragment) {
        this.mContext = context;
        this.fileBrowserFragment = fragment;
        this.folderHistory = new FolderHistory().getHistory();
    }

    /**
     * Shows the listing of a newly opened folder.
     */
    public void setListContent(ArrayList<FileBrowserObject> listContent) {
        this.currentList = listContent;
        notifyDataSetChanged();
    }

    /**
     * Shows a filtered listing, or the whole one again.
     */
    public void updateCurrentList(ArrayList<FileBrowserObject> filteredList) {
        setListContent(filteredList);
    }

    /**
     * Shows the folder above the current one. Returns false at the storage root.
     */
    public boolean goBack() {
        if (folderHistory.size() <= 1) {
            return false;
        }
        folderHistory.pop();
        fileBrowserFragment.populateRecyclerViewValues(folderHistory.peek());
        return true;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = MainActivity.nightBool ? R.layout.item_layout_night : R.layout.item_layout;
        return new CustomViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final FileBrowserObject fileBrowserObject = currentList.get(position);
        holder.textView.setText(fileBrowserObject.getName());
        holder.textViewPath.setText(fileBrowserObject.getPath());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(fileBrowserObject.getExtension())) {
                    folderHistory.push(fileBrowserObject.getPath());
                }
                fileBrowserFragment.playFile(fileBrowserObject.getPath(), fileBrowserObject.getExtension());
            }
        });
    }

    @Override
    public int getItemCount() {
        return currentList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView textView;
        protected TextView textViewPath;

        private CustomViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.user_name);
            textViewPath = view.findViewById(R.id.content);
            view.findViewById(R.id.iv_menu).setVisibility(View.GONE);
        }
    }
}
