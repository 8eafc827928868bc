package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FavouriteRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final FavouriteActivity activity;

    FavouriteRefreshListener(FavouriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        activity.loader.refresh();
    }
}
