/*
 * Returning true tells the menu that the click was handled.
 */
package com.elbevik.me.view.popupmenu;

import android.view.MenuItem;

public interface PopupMenuListener {
    boolean onPopupMenuItemClick(MenuItem item);
}
