package it.sephiroth.android.library.imagezoom;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * Holds the drawable, matrix and both scales so the call to a.setImageDrawable can be posted and run later.
 */
class SetImageDrawableRunnable implements Runnable {
    private final Drawable a_5;
    private final Matrix a_6;
    private final float a_7;
    private final float b;

    final ImageViewTouchBase a;

    SetImageDrawableRunnable(final ImageViewTouchBase base, final Drawable drawable,
                     final Matrix initial_matrix, float minScale, float maxScale) {
        this.a = base;
        this.a_5 = drawable;
        this.a_6 = initial_matrix;
        this.a_7 = minScale;
        this.b = maxScale;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        a.setImageDrawable(a_5, a_6, a_7, b);
    }
}
