/*
 * When the topic list's last item shows, this adds the loading footer and then asks the activity's
 * loader for more.
 */
package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TopicLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final TopicActivity activity;

    TopicLoadMoreListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.addFooter();
        activity.loader.loadMore();
    }
}
