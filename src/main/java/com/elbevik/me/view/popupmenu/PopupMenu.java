/*
 * Platform PopupMenu that acts as its own item-click listener and forwards each click to a
 * PopupMenuListener.
 */
package com.elbevik.me.view.popupmenu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

/**
 * Menu popup anchored to a view that reports item clicks to a PopupMenuListener.
 */
public class PopupMenu extends android.widget.PopupMenu implements android.widget.PopupMenu.OnMenuItemClickListener {
    private PopupMenuListener listener;

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
        // A later call to setOnMenuItemClickListener would replace this, and the PopupMenuListener
        // would then stop hearing clicks.
        setOnMenuItemClickListener(this);
    }

    public void setPopupMenuListener(PopupMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // With no listener set, each click is reported as not handled.
        return listener != null && listener.onPopupMenuItemClick(item);
    }
}
