package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Keeps the layout reference, but its onRefresh(PullToRefreshBase) ignores the event.
 */
class EmptyRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final MessageLayout layout;

    EmptyRefreshListener(MessageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
    }
}
