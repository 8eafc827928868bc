// Replacement for the missing part of the ImageViewTouch zoom library, written for this project from the callers in the tree.
package it.sephiroth.android.library.imagezoom.graphics;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Extends BitmapDrawable here; the library's FastBitmapDrawable extends Drawable and draws the
 * bitmap itself.
 */
public class FastBitmapDrawable extends BitmapDrawable {

    public FastBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
