/*
 * Forwards a pull-to-refresh gesture on the favourites AsyncListView to the activity's loader,
 * which performs the reload. The pulled view argument is not used.
 */
package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.lucasr.smoothie.AsyncListView;

class FavouriteRefreshListener implements PullToRefreshBase.OnRefreshListener<AsyncListView> {
    final FavouriteActivity activity;

    FavouriteRefreshListener(FavouriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<AsyncListView> refreshView) {
        activity.loader.refresh();
    }
}
