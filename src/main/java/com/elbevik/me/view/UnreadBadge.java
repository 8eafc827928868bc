package com.elbevik.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.elbevik.me.R;

/**
 * Draws a count badge in the top right corner of a host view, offset by offsetX and offsetY.
 */
public class UnreadBadge {

    public Paint
            paint;

    public Rect
            bounds;

    public Drawable
            background;

    public int
            count, backgroundWidth, backgroundHeight,
            textColor, textSize, offsetX, offsetY;

    public String
            text;

    public UnreadBadge() {

        bounds = new Rect();
        paint = new Paint();
    }

    public void loadAttributes(Context context, AttributeSet attrs, int defStyle) {

        if (attrs != null) {

            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.CountIndicator, defStyle, 0);

            // Falls back to 12 px text in opaque white when the attributes are missing.
            textSize = array.getDimensionPixelSize(R.styleable.CountIndicator_textSize, 12);
            textColor = array.getColor(R.styleable.CountIndicator_textColor, 0xffffffff);
            background = array.getDrawable(R.styleable.CountIndicator_counterDrawable);

            offsetY = array.getDimensionPixelSize(R.styleable.CountIndicator_topPadding, 0);
            offsetX = array.getDimensionPixelSize(R.styleable.CountIndicator_rightPadding, 0);

            array.recycle();
        }
        if (background != null) {

            backgroundWidth = background.getIntrinsicWidth();
            backgroundHeight = background.getIntrinsicHeight();
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public void layout(int left, int top, int right, int bottom) {

        if (background != null && !TextUtils.isEmpty(text)) {

            float w = paint.measureText(text);

            // Width is the text plus the background's intrinsic width. For example, 20 px of text
            // on a 16 px background gives a 36 px wide badge.
            bounds.set(0, 0, (int)(w + backgroundWidth), backgroundHeight);

            background.setBounds(bounds);
        }
    }

    public void draw(Canvas canvas, int width, int height) {

        // Nothing is drawn for a zero or negative count, or before setCount has set the text.
        if (background != null && canvas != null && count > 0 && !TextUtils.isEmpty(text)) {

            // For example, width 100, badge 36 and offsetX 4 give x = 60. Each translate is
            // undone, so the canvas is left as it was.
            float saveX = width - bounds.width() - offsetX, saveY = offsetY;

            canvas.translate(saveX, saveY);

            background.draw(canvas);

            canvas.translate(-saveX, -saveY);
            // The text starts half the background width into the badge. With the numbers above,
            // that is 68.
            canvas.translate(saveX += backgroundWidth * 0.5f, saveY);

            // center the text vertically inside the badge
            float ty = (bounds.height() / 2.0f) -
                    (paint.descent() + paint.ascent()) / 2;

            canvas.drawText(text, 0, ty, paint);
            canvas.translate(-saveX, -saveY);
        }
    }

    public void setCount(int count) {

        this.count = count;

        // Counts above 999 are capped, so 1500 shows as "999+".
        if (count > 999) {

            text = 999 + "+";
        }
        else {

            text = String.valueOf(count);
        }
    }
}
