/*
 * Posted repeatedly on the view's mHandler. Each run reads the wall clock, uses the view's mEasing
 * to ease a pan of distanceX by distanceY over durationMs, and posts itself again until the time
 * runs out or mScrollStopped is set.
 */
package it.sephiroth.android.library.imagezoom;

import android.graphics.RectF;

/**
 * Animation step for a scroll. Each run moves by the difference between the eased offset now and
 * the offset already applied.
 */
class ScrollByRunnable implements Runnable {
    /**
     * Must come from System.currentTimeMillis, because run subtracts it from that clock.
     */
    private final long startTime;
    private final double distanceX;
    private final double distanceY;
    private final double durationMs;
    /**
     * Eased offset already applied; starting at 0 makes the first run apply everything eased so
     * far.
     */
    double oldX;
    double oldY;

    final ImageViewTouchBase view;

    ScrollByRunnable(final ImageViewTouchBase view, double durationMs, long startTime,
                   double distanceX, double distanceY) {
        this.view = view;
        this.durationMs = durationMs;
        this.startTime = startTime;
        this.distanceX = distanceX;
        this.distanceY = distanceY;

        oldX = 0;
        oldY = 0;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Elapsed time is capped at the duration, so the last step reaches the full distance.
        double currentMs = Math.min(durationMs, now - startTime);

        // With a start value of 0 the result is the total offset since startTime, which is why
        // only its change since the last run is panned.
        double x = view.mEasing.easeOut(currentMs, 0.0, distanceX, durationMs);
        double y = view.mEasing.easeOut(currentMs, 0.0, distanceY, durationMs);

        // Only the delta is applied. An eased x of 30, with 18 already applied, moves 12 more.
        view.panBy(x - oldX, y - oldY);
        oldX = x;
        oldY = y;

        // While view.mScrollStopped is set, the step neither reposts nor runs the final adjustment.
        if (!view.mScrollStopped) {
            if (currentMs < durationMs) {
                view.mHandler.post(this);
            } else {
                final RectF rect = view.getCenter(view.mSuppMatrix, true, true);
                // After the last step, a nonzero left or top returned by getCenter is passed on to
                // scrollBy.
                if (rect.left != 0 || rect.top != 0) {
                    view.scrollBy(rect.left, rect.top);
                }
            }
        }
    }
}
