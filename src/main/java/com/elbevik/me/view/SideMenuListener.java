/*
 * Accounts arrive as a long user id, menu entries and buttons as an int id.
 */
package com.elbevik.me.view;

/**
 * Events from the side menu: a chosen account, a clicked menu entry or button, and a reset.
 */
public interface SideMenuListener {
    public void onAccountSelected(long userId);
    public void onMenuEntrySelected(int entryId);
    public void onReset();
}
