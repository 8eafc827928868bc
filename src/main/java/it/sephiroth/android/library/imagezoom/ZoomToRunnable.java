/*
 * Zooms from oldScale to oldScale plus deltaScale about a fixed focus point, one eased step per
 * run, and posts itself on the view's mHandler. Unlike ScrollByRunnable it checks no stop flag, so
 * once posted it always reaches the end.
 */
package it.sephiroth.android.library.imagezoom;

/**
 * Animation step that reposts itself until durationMs milliseconds have passed since startTime.
 */
class ZoomToRunnable implements Runnable {
    private final float deltaScale;
    private final float durationMs;
    /**
     * Compared against System.currentTimeMillis.
     */
    private final long startTime;
    /**
     * Each step adds the eased amount to this fixed start, not to the current scale, so steps do
     * not compound; with oldScale 1 and deltaScale 1 the last step zooms to 2.
     */
    private final float oldScale;
    private final float focusX;
    private final float focusY;

    final ImageViewTouchBase view;

    ZoomToRunnable(final ImageViewTouchBase view, final float durationMs, final long startTime,
                 final float deltaScale, final float oldScale, final float focusX, final float focusY) {
        this.view = view;
        this.durationMs = durationMs;
        this.startTime = startTime;
        this.deltaScale = deltaScale;
        this.oldScale = oldScale;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Capped so the final run uses exactly durationMs.
        float currentMs = Math.min(durationMs, now - startTime);
        float newScale = (float) view.mEasing.easeInOut(currentMs, 0.0, deltaScale, durationMs);

        // The eased amount from easeInOut is offset by oldScale before it is applied at the focus
        // point.
        view.zoomTo(newScale + oldScale, focusX, focusY);

        if (currentMs < durationMs) {
            view.mHandler.post(this);
        } else {
            // Runs once, on the final step only.
            view.onZoomAnimationCompleted(view.getScale());
            view.center(true, true);
        }
    }
}
