package it.sephiroth.android.library.imagezoom;

import android.graphics.drawable.Drawable;

/**
 * Single-method callback that receives a new Drawable.
 */
public interface OnDrawableChangeListener {

    /**
     * @param drawable the new {@link Drawable}
     */
    public void onDrawableChanged(Drawable drawable);
}
