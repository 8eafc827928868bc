/*
 * Holds the position and label that a list row or its check box reports when tapped.
 */
package com.elbevik.me.view.setting;

class OptionTag {
    final OptionAdapter adapter;
    public int position;
    public String label;

    public OptionTag(OptionAdapter adapter, int position, String label) {
        this.adapter = adapter;
        this.position = position;
        this.label = label;
    }

}
