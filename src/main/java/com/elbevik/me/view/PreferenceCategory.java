/*
 * A TextView with a divider drawable along its bottom edge. The divider's height is its drawable's
 * intrinsic height, its bounds are recomputed on each layout, and it is drawn after the text.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elbevik.me.R;

public class PreferenceCategory extends TextView {

    private Drawable divider;
    private int dividerHeight;

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        divider = context.getResources().getDrawable(R.drawable.preference_category_divider);
        if (divider != null) dividerHeight = divider.getIntrinsicHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are in the view's own coordinates. For example, a height of 40 and a divider 2
        // tall give bounds from 38 to 40 across the full width.
        if (divider != null) {
            int h = bottom - top;
            divider.setBounds(0, h - dividerHeight, right - left, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (divider != null) divider.draw(canvas);
    }
}
