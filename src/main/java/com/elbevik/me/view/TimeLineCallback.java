package com.elbevik.me.view;

/**
 * Events from the time line: a selected time, a position change and a reset.
 */
public interface TimeLineCallback {
    public void onTimeSelected(long time);
    public void onPositionChanged(int position);
    public void onReset();
}
