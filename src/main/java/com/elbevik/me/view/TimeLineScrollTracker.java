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

    public void setListener(TimeLineCallbacks listener) {
        this.listener = listener;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        boolean estimated = false;
        View firstChild = view.getChildAt(0);
        if (firstChild != null) {
            int top = firstChild.getTop();
            int itemHeight = firstChild.getHeight();
            int skippedRows;
            int delta;
            // estimate the scrolled distance from the first child's position and the skipped rows
            if (firstVisible == firstVisibleItem) {
                delta = prevTop - top;
                skippedRows = 0;
            } else if (firstVisibleItem > firstVisible) {
                // Skipped rows are assumed as tall as the current first row. For example, going
                // from row 3 to row 5 with 100 px rows, prevTop -80 and top -20 gives skippedRows=1
                // and delta 140.
                skippedRows = firstVisibleItem - firstVisible - 1;
                delta = itemHeight * skippedRows + prevItemHeight + prevTop - top;
            } else {
                skippedRows = firstVisible - firstVisibleItem - 1;
                delta = -(itemHeight * skippedRows) + prevTop - (top + itemHeight);
            }
            // estimated is true when at least one whole row was skipped, marking the delta as an
            // estimate.
            if (skippedRows > 0)
                estimated = true;
            // Accumulates the reported values and is never reset here.
            scrollOffset += -delta;
            if (listener != null)
                listener.onScrolled(-delta, scrollOffset, estimated);
            lastDelta = -delta;
            firstVisible = firstVisibleItem;
            prevTop = top;
            prevItemHeight = firstChild.getHeight();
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
