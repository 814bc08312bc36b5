/*
 * Shows note files in a RecyclerView, one row per ListObject with its name and size, using a grid
 * or a linear item layout chosen once at construction. The hosting Context acts as both click
 * listener: taps on the picture, name, size or row background report the item, and taps on the
 * menu icon report its position and item. Callers keep the adapter in step with their data through
 * the update, remove and replace methods. Each of these works on the caller's own list reference
 * and then notifies the view.
 */
package com.velbetec.notessticky.Adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetec.notessticky.DataModel.ListObject;
import com.velbetec.notessticky.R;
import com.velbetec.notessticky.Utils.ItemClickListner;
import com.velbetec.notessticky.Utils.OptionClickListner;

import java.util.List;

public class MyNotesAdapter extends RecyclerView.Adapter<MyNotesAdapter.CustomViewHolder> {


    private ItemClickListner itemClickListner;
    private OptionClickListner optionClickListner;
    public List<ListObject> currentFileList;

    boolean grid_layout = false;
    private Context mContext;

    /**
     * The context must implement both ItemClickListner and OptionClickListner, because both casts
     * run here and a context lacking either throws ClassCastException before the adapter exists.
     */
    public MyNotesAdapter(Context context, List<ListObject> fileList, boolean grid) {

        this.currentFileList = fileList;
        this.mContext = context;
        this.itemClickListner = (ItemClickListner) this.mContext;
        this.optionClickListner = (OptionClickListner) this.mContext;
        this.grid_layout = grid;
    }

    /**
     * Update the current list of files.
     */
    public void updateCurrentList(List<ListObject> fileList) {
        // The list is held by reference, not copied, so later changes the caller makes show up at
        // the next bind; a full refresh follows because the new list may differ anywhere.
        this.currentFileList = fileList;
        notifyDataSetChanged();
    }

    /**
     * Remove the file from the current list.
     */
    public void removeItemFromCurrentList(ListObject listObject) {
        // Removes the first element equal to listObject, which needs a modifiable list; if none
        // matches, the list stays the same but the whole view is still refreshed.
        currentFileList.remove(listObject);
        notifyDataSetChanged();
    }

    /**
     * Replace the old file with new file in the list
     *
     * @return the position of the replaced file, or -1 if it was not found
     */
    public int replaceItem(ListObject oldObject, ListObject newObject) {

        // indexOf uses equals and finds the first match only; for [a, b, c], replacing b with d
        // gives 1, so only row 1 is rebound.
        int foundFilePosition = currentFileList.indexOf(oldObject);

        if (foundFilePosition != -1) {
            currentFileList.set(foundFilePosition, newObject);
            notifyItemChanged(foundFilePosition);
        }
        return foundFilePosition;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewPosition) {

        View itemView;
        // The layout choice is fixed for the adapter's life because grid_layout is only set in the
        // constructor; both layouts must contain every id the holder looks up.
        if (grid_layout) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grid_layout, null);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout, null);
        }

        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {

        final ListObject currentFile = currentFileList.get(i);
        customViewHolder.textViewSize.setText(currentFile.getFileSize());

        // One listener is shared by the picture, name, size and background views, so a tap
        // anywhere on the row except the menu icon reports the same item; it reads the list at the
        // bound position when clicked rather than using currentFile.
        View.OnClickListener rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListner.OnItemClick(currentFileList.get(i));
            }
        };

        customViewHolder.imageView.setOnClickListener(rowClickListener);
        customViewHolder.textView.setOnClickListener(rowClickListener);
        customViewHolder.textViewSize.setOnClickListener(rowClickListener);

        customViewHolder.textView.setText(currentFile.getFileName());
        customViewHolder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(i);
            }
        });
        customViewHolder.backView.setOnClickListener(rowClickListener);
    }


    /**
     * Passes the option menu click for the item at the given position to the listener.
     */
    private void showDialog(int position) {

        // The null check keeps a menu tap from failing when no option listener is held; the
        // listener gets both the position and the item at it.
        if (optionClickListner != null) {
            optionClickListner.onOptionClick(position, currentFileList.get(position));
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return (null != currentFileList ? currentFileList.size() : 0);
    }

    /**
     * Looks up each child view once per inflated row, so binding only has to set text and
     * listeners.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected TextView textView;
        protected TextView textViewSize;
        protected ImageView ivMenu;
        protected ConstraintLayout backView;

        private CustomViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.picture);
            ivMenu = view.findViewById(R.id.iv_menu);
            textView = view.findViewById(R.id.user_name);
            textViewSize = view.findViewById(R.id.content);
            backView = view.findViewById(R.id.backView);

        }
    }
}
