package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Keeps the layout reference, but its a(PullToRefreshBase) ignores the event.
 */
class EmptyRefreshListener implements com.handmark.pulltorefresh.library.h {
    final MessageLayout layout;

    EmptyRefreshListener(MessageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a(PullToRefreshBase refreshView) {
    }
}
