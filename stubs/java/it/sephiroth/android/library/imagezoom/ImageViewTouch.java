// Replacement for the missing part of the ImageViewTouch zoom library, written for this project from the callers in the tree.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ImageViewTouch extends ImageViewTouchBase {

    boolean mScaleEnabled = true;
    boolean mUserScaled;
    int mDoubleTapDirection = 1;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                mUserScaled = true;
                float scale = getScale(), target;
                if (mDoubleTapDirection == 1) {
                    if (scale + getMaxScale() / 3 * 2 <= getMaxScale()) {
                        target = scale + getMaxScale() / 3;
                    } else {
                        mDoubleTapDirection = -1;
                        target = getMaxScale();
                    }
                } else {
                    mDoubleTapDirection = 1;
                    target = 1f;
                }
                zoomTo(Math.min(getMaxScale(), Math.max(target, getMinScale())), ev.getX(), ev.getY(), 200);
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null || scaleDetector.isInProgress() || getScale() == 1f) return false;
                mUserScaled = true;
                scrollBy(-distanceX, -distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || scaleDetector.isInProgress() || getScale() == 1f) return false;
                if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
                    mUserScaled = true;
                    scrollBy((e2.getX() - e1.getX()) / 2, (e2.getY() - e1.getY()) / 2, 300);
                    invalidate();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP && getScale() < getMinScale()) {
            zoomTo(getMinScale(), getWidth() / 2f, getHeight() / 2f, 50);
        }
        return true;
    }

    @Override
    void onZoomAnimationCompleted(float scale) {
        if (scale < getMinScale()) zoomTo(getMinScale(), getWidth() / 2f, getHeight() / 2f, 50);
    }

    public boolean canScroll(int dx) {
        RectF rect = getBitmapRect(mSuppMatrix);
        if (rect == null) return false;
        return dx > 0 ? rect.left < -1 : rect.right > getWidth() + 1;
    }
}
