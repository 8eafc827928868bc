// Replacement for the missing part of the ImageViewTouch zoom library, written for this project from the callers in the tree.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import it.sephiroth.android.library.easing.Cubic;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

public class ImageViewTouchBase extends ImageView {

    Cubic mEasing = new Cubic();
    Handler mHandler = new Handler();
    Matrix mSuppMatrix = new Matrix();
    boolean mScrollStopped;
    private Matrix baseMatrix = new Matrix();
    private Runnable layoutRunnable;
    private float minScale = -1, maxScale = -1;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageDrawable(bitmap == null ? null : new FastBitmapDrawable(bitmap), null, -1, -1);
    }

    void setImageDrawable(Drawable drawable, Matrix matrix, float min, float max) {
        if (getWidth() <= 0) {
            layoutRunnable = new SetImageDrawableRunnable(this, drawable, matrix, min, max);
            return;
        }
        super.setImageDrawable(drawable);
        minScale = min;
        maxScale = max;
        mSuppMatrix.reset();
        if (matrix != null) mSuppMatrix.set(matrix);
        fit();
    }

    private void fit() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        if (drawable != null) {
            float w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
            float scale = Math.min(getWidth() / w, getHeight() / h);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        }
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable r = layoutRunnable;
        if (r != null) {
            layoutRunnable = null;
            r.run();
        } else if (changed) {
            fit();
        }
    }

    Matrix getImageViewMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(mSuppMatrix);
        return m;
    }

    RectF getBitmapRect(Matrix supp) {
        Drawable drawable = getDrawable();
        if (drawable == null) return null;
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(supp);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        m.mapRect(rect);
        return rect;
    }

    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Without a set maximum, this stub always allows 4x; the library's ImageViewTouchBase instead
     * derives the default maximum from the drawable's size relative to the view.
     */
    public float getMaxScale() {
        return maxScale > 0 ? maxScale : 4f;
    }

    public float getMinScale() {
        return minScale > 0 ? minScale : 1f;
    }

    RectF getCenter(Matrix supp, boolean horizontal, boolean vertical) {
        RectF rect = getBitmapRect(supp);
        float dx = 0, dy = 0;
        if (rect != null) {
            if (vertical) dy = offset(rect.top, rect.bottom, getHeight());
            if (horizontal) dx = offset(rect.left, rect.right, getWidth());
        }
        return new RectF(dx, dy, 0, 0);
    }

    private static float offset(float start, float end, int size) {
        if (end - start < size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }

    void center(boolean horizontal, boolean vertical) {
        RectF rect = getCenter(mSuppMatrix, horizontal, vertical);
        if (rect.left != 0 || rect.top != 0) {
            mSuppMatrix.postTranslate(rect.left, rect.top);
            setImageMatrix(getImageViewMatrix());
        }
    }

    void zoomTo(float scale, float centerX, float centerY) {
        if (scale > getMaxScale()) scale = getMaxScale();
        float delta = scale / getScale();
        mSuppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    void zoomTo(float scale, float centerX, float centerY, float durationMs) {
        if (scale > getMaxScale()) scale = getMaxScale();
        float oldScale = getScale();
        Matrix m = new Matrix(mSuppMatrix);
        m.postScale(scale, scale, centerX, centerY);
        RectF rect = getCenter(m, true, true);
        mHandler.post(new ZoomToRunnable(this, durationMs, System.currentTimeMillis(), scale - oldScale, oldScale,
                centerX + rect.left * scale, centerY + rect.top * scale));
    }

    void onZoomAnimationCompleted(float scale) {
    }

    void panBy(double dx, double dy) {
        mSuppMatrix.postTranslate((float) dx, (float) dy);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    void scrollBy(float x, float y) {
        panBy(x, y);
    }

    void scrollBy(float distanceX, float distanceY, double durationMs) {
        mHandler.post(new ScrollByRunnable(this, durationMs, System.currentTimeMillis(), distanceX, distanceY));
    }
}
