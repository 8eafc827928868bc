package it.sephiroth.android.library.imagezoom;

import android.view.ScaleGestureDetector;

/**
 * Scale listener that ignores the first scale event and then applies the pinch on each later event
 * whose span changed.
 */
public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    
    /** The Scale started. */
    protected boolean a_5 = false;

    final ImageViewTouch a;

    /**
     * Instantiates a new scale listener.
     *
     * @param imageView
     *            the image view
     */
    public ScaleListener(final ImageViewTouch imageView) {
        this.a = imageView;
    }

    /* (non-Javadoc)
     * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScale(android.view.ScaleGestureDetector)
     */
    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        float diff = detector.getCurrentSpan() - detector.getPreviousSpan();
        // The product of a.getScale() and this event's factor, for example 2.0 × 1.1 = 2.2.
        float targetScale = a.getScale() * detector.getScaleFactor();

        // Nothing changes unless a.b_8 is true, but the event is still reported as handled.
        if (a.b_8) {
            if (a_5 && diff != 0) {
                a.d = true;
                // Clamped to at most a.getMaxScale() and at least a.getMinScale() minus 0.1. With a.getMinScale() at 1.0, the
                // floor is 0.9.
                targetScale = Math.min(a.getMaxScale(),
                        Math.max(targetScale, a.getMinScale() - 0.1F));
                a.zoomTo(targetScale, detector.getFocusX(), detector.getFocusY());
                a.b = 1;
                a.invalidate();

            } else if (!a_5) {
                a_5 = true;
            }
        }

        return true;
    }
}
