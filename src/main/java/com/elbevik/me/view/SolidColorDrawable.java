package com.elbevik.me.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with one color and lets the alpha byte be replaced.
 */
public class SolidColorDrawable extends Drawable {

    private final Paint paint;

    private int color;

    public SolidColorDrawable(ColorDrawable colorDrawable) {

        paint = new Paint();

        // read the drawable's color by rendering it into a single pixel
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        colorDrawable.draw(new Canvas(bitmap));
        color = bitmap.getPixel(0, 0);
        bitmap.recycle();
    }

    public void draw(Canvas canvas) {

        // A fully transparent color draws nothing.
        if (color >>> 24 != 0) {

            paint.setColor(color);
            canvas.drawRect(getBounds(), paint);
        }
    }

    public void setAlpha(int alpha) {

        if (alpha != color >>> 24) {

            // Keeps the RGB and replaces the top byte. For example, 0xFF336699 with alpha 0x80
            // gives 0x80336699.
            color = (color & 0xFFFFFF) | (alpha << 24);
            invalidateSelf();
        }
    }

    public int getOpacity() {

        int alpha = color >>> 24;
        return alpha == 255 ? PixelFormat.OPAQUE : alpha == 0 ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT;
    }

    public void setColorFilter(ColorFilter colorFilter) {}
}
