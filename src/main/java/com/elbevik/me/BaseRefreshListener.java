package com.elbevik.me;

/**
 * Holds the owning layout. Its own onLastItemVisible() does nothing, and subclasses override it.
 */
class BaseRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final MessageLayout layout;

    BaseRefreshListener(MessageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLastItemVisible() {
    }
}
