/*
 * Receives a list's scroll movement and running offset, plus idle and fling events.
 */
package com.elbevik.me.view;

public abstract interface TimeLineCallbacks {
    public abstract void onScrolled(int delta, int offset, boolean estimated);
    public abstract void onScrollIdle();
    public abstract void onFling(int delta);
}
