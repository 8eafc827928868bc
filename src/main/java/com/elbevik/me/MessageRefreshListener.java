/*
 * Common parent type for the comment and mention pull-to-refresh listeners, so either one can be
 * registered as a raw OnRefreshListener.
 */
package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Keeps the layout reference, but its onRefresh(PullToRefreshBase) ignores the event.
 */
class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final MessageLayout layout;

    MessageRefreshListener(MessageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
    }
}
