/*
 * An ImageView that draws an UnreadBadge counter over its image. The badge loads its attributes
 * once at construction, is given the view's bounds on every layout, and is drawn after the image.
 * A new count triggers layout and redraw only when the value actually changes.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCounterView extends ImageView implements Tagged {

    private UnreadBadge badge = new UnreadBadge();

    public ImageCounterView(Context context) {
        this(context, null);
    }

    public ImageCounterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCounterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        badge.loadAttributes(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        badge.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        badge.draw(canvas, getWidth(), getHeight());
    }

    /**
     * Setting the same count again does nothing; a different value requests layout and redraws the
     * badge.
     */
    public void setCount(int count) {
        if(badge.count != count) {
            badge.setCount(count);
            requestLayout();
            invalidate();
        }
    }

    public int getCount() {
        return badge.count;
    }
}
