// Stand-in for Android-BitmapCache's BitmapLruCache (an in-memory LRU of bitmaps keyed by URL), written for this project.
package uk.co.senab.bitmapcache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory-only here; Android-BitmapCache's BitmapLruCache comes from its Builder and can add a disk
 * cache.
 */
public class BitmapLruCache {
    private final Resources resources;
    private final LruCache<String, CacheableBitmapDrawable> cache;

    public BitmapLruCache(Resources resources, int maxSizeBytes) {
        this.resources = resources;
        cache = new LruCache<String, CacheableBitmapDrawable>(maxSizeBytes) {
            @Override
            protected int sizeOf(String url, CacheableBitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public CacheableBitmapDrawable get(String url) {
        return cache.get(url);
    }

    public CacheableBitmapDrawable put(String url, Bitmap bitmap) {
        CacheableBitmapDrawable drawable = new CacheableBitmapDrawable(resources, bitmap);
        cache.put(url, drawable);
        return drawable;
    }
}
