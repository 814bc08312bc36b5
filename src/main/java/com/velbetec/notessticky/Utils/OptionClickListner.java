/*
 * Callback for an item's option action, passing its position and item.
 */
package com.velbetec.notessticky.Utils;

import com.velbetec.notessticky.DataModel.ListObject;

public interface OptionClickListner {
    void onOptionClick(int position, ListObject fileName);
}
