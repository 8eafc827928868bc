package it.sephiroth.android.library.imagezoom;

/**
 * Animation step that reposts itself until a_5 milliseconds have passed since a_6.
 */
class ZoomToRunnable implements Runnable {
    private final float b;
    private final float a_5;
    private final long a_6;
    private final float c;
    private final float d;
    private final float e;

    final ImageViewTouchBase a;

    ZoomToRunnable(final ImageViewTouchBase base, final float targetZoom, final long now,
                 final float scale, final float startScale, final float focusX, final float focusY) {
        this.a = base;
        a_5 = targetZoom;
        a_6 = now;
        b = scale;
        this.c = startScale;
        this.d = focusX;
        this.e = focusY;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Capped so the final run uses exactly a_5.
        float currentMs = Math.min(a_5, now - a_6);
        float newScale = (float) a.mEasing.easeInOut(currentMs, 0.0, b, a_5);

        // The eased amount from a.mEasing.easeInOut is offset by c before it is applied at the focus point d,
        // e.
        a.zoomTo(newScale + c, d, e);

        if (currentMs < a_5) {
            a.mHandler.post(this);
        } else {
            // Runs once, on the final step only.
            a.onZoomAnimationCompleted(a.getScale());
            a.center(true, true);
        }
    }
}
