/*
 * Receives pinch events from a ScaleGestureDetector and zooms the ImageViewTouch by reading and
 * writing its scale fields directly.
 */
package it.sephiroth.android.library.imagezoom;

import android.view.ScaleGestureDetector;

/**
 * Scale listener that ignores the first scale event and then applies the pinch on each later event
 * whose span changed.
 */
public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    
    /** The Scale started. */
    protected boolean mScaled = false;

    final ImageViewTouch imageView;

    /**
     * Instantiates a new scale listener.
     *
     * @param imageView
     *            the image view
     */
    public ScaleListener(final ImageViewTouch imageView) {
        this.imageView = imageView;
    }

    /* (non-Javadoc)
     * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScale(android.view.ScaleGestureDetector)
     */
    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        // A zero span change skips zooming even after the first event, but the event still counts
        // as handled.
        float diff = detector.getCurrentSpan() - detector.getPreviousSpan();
        // The product of the current scale and this event's factor, for example 2.0 × 1.1 = 2.2.
        float targetScale = imageView.getScale() * detector.getScaleFactor();

        // Nothing changes unless scaling is enabled, but the event is still reported as handled.
        if (imageView.mScaleEnabled) {
            // Nothing here clears mScaled, so once the first event has set it, every later event
            // with a span change zooms.
            if (mScaled && diff != 0) {
                imageView.mUserScaled = true;
                // Clamped to at most the maximum scale and at least the minimum scale minus 0.1.
                // With a minimum of 1.0, the floor is 0.9.
                targetScale = Math.min(imageView.getMaxScale(),
                        Math.max(targetScale, imageView.getMinScale() - 0.1F));
                // The pinch's focus point is passed as the zoom centre.
                imageView.zoomTo(targetScale, detector.getFocusX(), detector.getFocusY());
                imageView.mDoubleTapDirection = 1;
                imageView.invalidate();

            } else if (!mScaled) {
                mScaled = true;
            }
        }

        // Returning true makes ScaleGestureDetector take the current span as the previous one, so
        // the next scale factor is measured from this event.
        return true;
    }
}
