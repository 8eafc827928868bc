package com.elbevik.me.view;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps at most one scrap view per position. Storing the same position again replaces the earlier
 * view.
 */
class RecycleBin {

    private final SparseArray
            scrapViews;

    final IcsAbsSpinner
            spinner;

    RecycleBin(IcsAbsSpinner adapterView) {

        spinner = adapterView;
        scrapViews = new SparseArray();
    }

    public void storeView(int position, View view) {

        scrapViews.put(position, view);
    }

    View retrieveView(int position) {

        View result = (View)scrapViews.get(position);

        if (result != null) {

            // Removed on retrieval, so the same view is never handed out twice.
            scrapViews.delete(position);
        }
        return result;
    }

    void clearAll() {

        SparseArray array = scrapViews;

        int size = array.size();

        for (int i = 0; i < size; i++) {

            View view = (View)array.valueAt(i);

            if (view != null) {

                // Passes true for animate when removing each detached view from the spinner.
                spinner.removeDetachedView(view, true);
            }
        }
        array.clear();
    }
}
