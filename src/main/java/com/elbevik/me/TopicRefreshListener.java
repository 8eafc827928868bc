/*
 * Forwards a pull-to-refresh gesture on the topic AsyncListView to the activity's loader. The
 * pulled view argument is ignored.
 */
package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.lucasr.smoothie.AsyncListView;

class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener<AsyncListView> {
    final TopicActivity activity;

    TopicRefreshListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<AsyncListView> refreshView) {
        activity.loader.refresh();
    }
}
