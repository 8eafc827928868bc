/*
 * Maps a tapped list row to its favourite status and opens the detail view for it.
 */
package com.elbevik.me;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elbevik.me.data.bean.Status;

class FavouriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavouriteActivity activity;

    FavouriteItemClickListener(FavouriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views. With one header, row position 3 maps to items
        // index 2.
        int pos = position - ((ListView) parent).getHeaderViewsCount();
        // Taps on headers, footers or a null list give no valid index, so they are ignored.
        if (activity.items != null && pos >= 0 && pos < activity.items.size()) {
            activity.openDetail((Status) activity.items.get(pos));
        }
    }
}
