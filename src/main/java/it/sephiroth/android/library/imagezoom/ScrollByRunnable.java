package it.sephiroth.android.library.imagezoom;

import android.graphics.RectF;

/**
 * Animation step for a scroll. Each run moves by the difference between the eased offset now and
 * the offset already applied.
 */
class ScrollByRunnable implements Runnable {
    private final long a_5;
    private final double d;
    private final double e;
    private final double c;
    double a_6;
    double b;

    final ImageViewTouchBase a;

    ScrollByRunnable(final ImageViewTouchBase base, double durationMs, long startTime,
                   double distanceX, double distanceY) {
        this.a = base;
        c = durationMs;
        this.a_5 = startTime;
        this.d = distanceX;
        this.e = distanceY;

        a_6 = 0;
        b = 0;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Elapsed time is capped at the duration, so the last step reaches the full distance.
        double currentMs = Math.min(c, now - a_5);

        double x = a.mEasing.easeOut(currentMs, 0.0, d, c);
        double y = a.mEasing.easeOut(currentMs, 0.0, e, c);

        // Only the delta is applied. An eased x of 30, with 18 already applied, moves 12 more.
        a.panBy(x - a_6, y - b);
        a_6 = x;
        b = y;

        // While a.mScrollStopped is set, the step neither reposts nor runs the final adjustment.
        if (!a.mScrollStopped) {
            if (currentMs < c) {
                a.mHandler.post(this);
            } else {
                final RectF rect = a.getCenter(a.mSuppMatrix, true, true);
                // After the last step, a nonzero left or top returned by a.getCenter is passed on to a.scrollBy.
                if (rect.left != 0 || rect.top != 0) {
                    a.scrollBy(rect.left, rect.top);
                }
            }
        }
    }
}
