package com.elbevik.me.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Turns list scroll callbacks into pixel deltas and a running offset for TimeLineCallbacks,
 * estimating any rows skipped between callbacks.
 */
public class TimeLineScrollTracker implements OnScrollListener {
    private int firstVisible;
    private int prevItemHeight;
    private TimeLineCallbacks listener;
    private int prevTop;
    private int scrollOffset;
    private int lastDelta;

    public TimeLineScrollTracker(PullToRefreshListView view) {
        view.setOnScrollListener(this);
    }

    public void setListener(TimeLineCallbacks paramTimeLineCallbacks) {
        this.listener = paramTimeLineCallbacks;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int paramInt2,
            int paramInt3) {
        boolean flag= false;
        View view2 = view.getChildAt(0);
        if (view2 != null) {
            int top = view2.getTop();
            int itemHeight = view2.getHeight();
            int j;
            int delta;
            // estimate the scrolled distance from the first child's position and the skipped rows
            if (firstVisible == firstVisibleItem) {
                delta = prevTop - top;
                j = 0;
            } else if (firstVisibleItem > firstVisible) {
                // Skipped rows are assumed as tall as the current first row. For example, going
                // from row 3 to row 5 with 100 px rows, prevTop -80 and top -20 gives j=1 and
                // delta 140.
                j = firstVisibleItem - firstVisible - 1;
                delta = itemHeight * j + prevItemHeight + prevTop - top;
            } else {
                j = firstVisible - firstVisibleItem - 1;
                delta = -(itemHeight * j) + prevTop - (top + itemHeight);
            }
            // The flag is true when at least one whole row was skipped, marking the delta as an
            // estimate.
            if (j > 0)
                flag = true;
            // Accumulates the reported values and is never reset here.
            scrollOffset += -delta;
            if (listener != null)
                listener.onScrolled(-delta, scrollOffset, flag);
            lastDelta = -delta;
            firstVisible = firstVisibleItem;
            prevTop = top;
            prevItemHeight = view2.getHeight();
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if ((listener != null) && (scrollState == OnScrollListener.SCROLL_STATE_IDLE)) {
            listener.onScrollIdle();
            // Cleared after going idle, so a later fling does not report a stale value.
            lastDelta = 0;
        }
        if ((listener != null) && (scrollState == OnScrollListener.SCROLL_STATE_FLING))
            listener.onFling(lastDelta);
    }
}
