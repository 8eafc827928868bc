package com.elbevik.me;

/**
 * Holds the owning layout. Its own a() does nothing, and subclasses override it.
 */
class BaseRefreshListener implements com.handmark.pulltorefresh.library.f {
    final MessageLayout layout;

    BaseRefreshListener(MessageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a() {
    }
}
