package com.elbevik.me.view;

import android.view.View;

/**
 * Callbacks for selection changes on an IcsAdapterView.
 */
public interface SelectionListener {

    void onItemSelected(IcsAdapterView parent, View view, int position, long id);
    void onNothingSelected(IcsAdapterView parent);
}
