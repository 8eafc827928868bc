package com.elbevik.me.view;

import android.widget.CheckBox;

/**
 * Receives a check box's new checked state together with the box itself.
 */
public interface CheckChangeListener {
    /**
     * Handle the state changed event
     * @param isChecked checked state
     * @param buttonView the check box
     */
    public void onCheckChanged(boolean isChecked, CheckBox buttonView);
}
