// Stand-in for Android-BitmapCache's CacheableBitmapDrawable (a bitmap held in BitmapLruCache), written for this project.
package uk.co.senab.bitmapcache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A plain BitmapDrawable here; the library's version also counts display and cache references.
 */
public class CacheableBitmapDrawable extends BitmapDrawable {
    public CacheableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
