/*
 * Backs a RecyclerView of note files, with each row showing a name and size. The row layout comes
 * from the app-wide night flag and the icon from the static theme number, while the click
 * listeners arrive through setters. Taps on the picture, name, size or overlay view are reported
 * as item clicks, and taps on the menu icon as option clicks with the position. A single
 * LayoutInflater sits in a static field, so each new adapter replaces the one that every instance
 * uses. The list update methods act on the caller's list reference and notify the view after each
 * change.
 */
package com.velbetec.notessticky.Adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetec.notessticky.Activities.MainActivity;
import com.velbetec.notessticky.DataModel.DefaultsSettings;
import com.velbetec.notessticky.DataModel.ListObject;
import com.velbetec.notessticky.R;
import com.velbetec.notessticky.Utils.ItemClickListner;
import com.velbetec.notessticky.Utils.OptionClickListner;

import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.CustomViewHolder> {

    /**
     * Static, so every instance shares it and each constructor reassigns it; onCreateViewHolder
     * relies on it having been set.
     */
    private static LayoutInflater inflater = null;

    private ItemClickListner itemClickListner;
    private OptionClickListner optionClickListner;
    public List<ListObject> currentFileList;

    boolean grid_layout = false;
    /**
     * Read in each holder constructor, so a new value only affects rows inflated afterwards;
     * holders already created keep their icon.
     */
    public static int app_theme = DefaultsSettings.DEFAULT_THEME;
    private Context mContext;

    public MyRecyclerAdapter(Context context, List<ListObject> fileList, boolean grid) {

        this.currentFileList = fileList;
        this.mContext = context;
        // If building the inflater throws, the error is only printed, and inflater keeps whatever
        // value it held before, possibly null.
        try {
            inflater = LayoutInflater.from(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.grid_layout = grid;
        // A process-wide AppCompat setting, not limited to this adapter, that lets vector
        // drawables referenced from resources load on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Update the current list of files.
     */
    public void updateCurrentList(List<ListObject> fileList) {
        this.currentFileList = fileList;
        notifyDataSetChanged();
    }


    /**
     * Remove the file from the current list.
     */
    public void removeItemFromCurrentList(ListObject listObject) {
        currentFileList.remove(listObject);
        notifyDataSetChanged();
    }


    /**
     * Replace the old file with new file in the list
     *
     * @return the position of the replaced file, or -1 if it was not found
     */
    public int replaceItem(ListObject oldObject, ListObject newObject) {

        // Same rule as indexOf: only the first equal element is matched; when it is absent the
        // method returns -1 and nothing is changed or notified.
        int foundFilePosition = currentFileList.indexOf(oldObject);

        if (foundFilePosition != -1) {
            currentFileList.set(foundFilePosition, newObject);
            notifyItemChanged(foundFilePosition);
        }
        return foundFilePosition;
    }

    /**
     * Set the item click listener
     */
    public void setItemClickListner(ItemClickListner listner) {
        // Row clicks call this listener without a null check, so it has to be set before any row
        // can be tapped.
        this.itemClickListner = listner;
    }


    /**
     * Set the item option click listener
     */
    public void setItemOptionClickListner(OptionClickListner listner) {
        // May be left unset, because showDialog skips the call when it is null.
        this.optionClickListner = listner;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The night flag is read when a holder is created, not when it is bound, so switching it
        // only changes rows inflated later; passing parent with attachToRoot false applies the
        // item's layout params while leaving attachment to RecyclerView.
        if (MainActivity.nightBool)
            view = inflater.inflate(R.layout.item_layout_night, parent, false);
        else
            view = inflater.inflate(R.layout.item_layout, parent, false);

        return new CustomViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {
        final ListObject currentFile = currentFileList.get(position);
        customViewHolder.textViewSize.setText(currentFile.getFileSize());

        // Shared by the picture, name, size and overlay views; the item is fetched by the bound
        // position at click time.
        View.OnClickListener rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListner.OnItemClick(currentFileList.get(position));
            }
        };

        customViewHolder.imageView.setOnClickListener(rowClickListener);
        customViewHolder.textView.setOnClickListener(rowClickListener);
        customViewHolder.textViewSize.setOnClickListener(rowClickListener);

        customViewHolder.textView.setText(currentFile.getFileName());
        customViewHolder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(position);
            }
        });
        // The overlay view receives the row tap here; backView is looked up in the holder but gets
        // no listener in this adapter.
        customViewHolder.overRelay.setOnClickListener(rowClickListener);


    }


    /**
     * Passes the option menu click for the item at the given position to the listener.
     */
    private void showDialog(int position) {

        if (optionClickListner != null) {
            optionClickListner.onOptionClick(position, currentFileList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != currentFileList ? currentFileList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected TextView textView;
        protected TextView textViewSize;
        protected ImageView ivMenu;
        protected ConstraintLayout backView;
        protected View overRelay;


        private CustomViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.picture);

            // Themes 1 to 6 each pick one icon; any other value keeps the image that the inflated
            // layout defines.
            if (app_theme == 1)
                imageView.setImageResource(R.drawable.ic_txt_flat3);
            if (app_theme == 2)
                imageView.setImageResource(R.drawable.ic_txt_flat_red);
            if (app_theme == 3)
                imageView.setImageResource(R.drawable.ic_txt_flat_blue_grey);
            else if (app_theme == 4)
                imageView.setImageResource(R.drawable.ic_txt_flat_blue);
            else if (app_theme == 5)
                imageView.setImageResource(R.drawable.ic_txt_flat_indigo);
            else if (app_theme == 6)
                imageView.setImageResource(R.drawable.ic_txt_flat_orange);

            ivMenu = view.findViewById(R.id.iv_menu);
            textView = view.findViewById(R.id.user_name);
            textViewSize = view.findViewById(R.id.content);
            backView = view.findViewById(R.id.backView);
            overRelay = view.findViewById(R.id.over_relay);

        }
    }
}
