/*
 * The choice dialog calls this on confirm with the row id, checked position and label.
 */
package com.elbevik.me.view.setting;

public interface OptionSelectListener {
    void onOptionSelected(int targetId, int position, String label);
}
