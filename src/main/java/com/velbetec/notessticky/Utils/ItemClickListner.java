package com.velbetec.notessticky.Utils;

import com.velbetec.notessticky.DataModel.ListObject;

/**
 * Item Click interface to handle on item click
 */
public interface ItemClickListner {
    /**
     * Implementers receive the ListObject of the clicked item.
     */
    void OnItemClick(ListObject someClass);
}
