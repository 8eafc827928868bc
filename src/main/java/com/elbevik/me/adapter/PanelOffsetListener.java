/*
 * ProfileStatusAdapter holds one of these in its public scrollPanel field, set through
 * setScrollPanel.
 */
package com.elbevik.me.adapter;

/**
 * Receives the on-screen Y, in pixels, of the expanded action panel.
 */
public interface PanelOffsetListener {
	public void onOffsetChanged(int offset);
}
