// Replacement for the missing part of the ImageViewTouch zoom library, written for this project from the callers in the tree.
package it.sephiroth.android.library.imagezoom.b;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class a_2 extends BitmapDrawable {

    public a_2(Bitmap bitmap) {
        super(bitmap);
    }

    public Bitmap a() {
        return getBitmap();
    }
}
