package com.elbevik.me.view;

public abstract interface TimeLineCallbacks {
    /**
     * Receives the scroll step, the running offset, and whether rows were skipped in the estimate.
     */
    public abstract void onScrolled(int paramInt1, int paramInt2, boolean paramBoolean);
    public abstract void onScrollIdle();
    public abstract void onFling(int paramInt);
}
