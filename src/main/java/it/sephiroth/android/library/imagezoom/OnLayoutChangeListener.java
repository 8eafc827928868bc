package it.sephiroth.android.library.imagezoom;

/**
 * Single-method callback given a changed flag and the four edge coordinates.
 */
public interface OnLayoutChangeListener {

    /**
     * @param changed
     *            the changed state
     * @param left
     *            the left
     * @param top
     *            the top
     * @param right
     *            the right
     * @param bottom
     *            the bottom
     */
    void onLayoutChanged(boolean changed, int left, int top, int right, int bottom);
}
