/*
 * Common parent type for the comment and mention paging listeners, so either one can be registered
 * wherever an OnLastItemVisibleListener is expected.
 */
package com.elbevik.me;

/**
 * Holds the owning layout. Its own onLastItemVisible() does nothing, and subclasses override it.
 */
class MessageLoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final MessageLayout layout;

    MessageLoadMoreListener(MessageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLastItemVisible() {
    }
}
