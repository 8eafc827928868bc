// Stand-in for smoothie's AsyncListView (a ListView the app inflates from XML), written for this project.
package org.lucasr.smoothie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A plain ListView here; smoothie's AsyncListView also accepts an ItemManager for asynchronous
 * item loading.
 */
public class AsyncListView extends ListView {
    public AsyncListView(Context context) {
        super(context);
    }

    public AsyncListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
