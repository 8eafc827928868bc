/*
 * The constructor copies every argument into a final field, so the posted call uses the values
 * from posting time. The Matrix and Drawable are held by reference, so changes made to those
 * objects before run still show.
 */
package it.sephiroth.android.library.imagezoom;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * Holds the drawable, matrix and both scales so the call to setImageDrawable can be posted and run
 * later.
 */
class SetImageDrawableRunnable implements Runnable {
    private final Drawable drawable;
    private final Matrix initialMatrix;
    private final float minScale;
    private final float maxScale;

    final ImageViewTouchBase view;

    SetImageDrawableRunnable(final ImageViewTouchBase view, final Drawable drawable,
                     final Matrix initial_matrix, float minScale, float maxScale) {
        this.view = view;
        this.drawable = drawable;
        this.initialMatrix = initial_matrix;
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Because this changes a view, run must execute on the view's UI thread.
        view.setImageDrawable(drawable, initialMatrix, minScale, maxScale);
    }
}
