/*
 * When the list's last item becomes visible, this shows the loading footer first and then asks the
 * activity's loader for the next page.
 */
package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FavouriteLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final FavouriteActivity activity;

    FavouriteLoadMoreListener(FavouriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.addFooter();
        activity.loader.loadMore();
    }
}
