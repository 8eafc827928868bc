/*
 * Bar refresh callback for FavouriteActivity: a refresh request finishes the activity instead of
 * reloading anything.
 */
package com.elbevik.me;

import com.elbevik.me.view.Refreshable;

class FavouriteBarCallback implements Refreshable {
    final FavouriteActivity activity;

    FavouriteBarCallback(FavouriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        activity.finish();
    }
}
