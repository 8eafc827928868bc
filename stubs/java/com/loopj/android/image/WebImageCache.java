// Stand-in for loopj smart-image-view's image cache (memory LRU plus files on disk), written for this project.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

public final class WebImageCache {
    public static String diskCachePath;

    private static final LruCache<String, Bitmap> memory =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private WebImageCache() {
    }

    static synchronized void init(Context context) {
        if (diskCachePath == null) {
            diskCachePath = new File(context.getCacheDir(), "web_image_cache").getPath() + "/";
        }
    }

    public static String getCacheKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    public static String getFilePath(String url) {
        return diskCachePath + getCacheKey(url);
    }

    static Bitmap get(String url) {
        Bitmap bitmap = memory.get(url);
        if (bitmap != null || diskCachePath == null) {
            return bitmap;
        }
        try {
            byte[] data = Files.readAllBytes(Paths.get(getFilePath(url)));
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
        if (bitmap != null) {
            memory.put(url, bitmap);
        }
        return bitmap;
    }

    static Bitmap put(String url, byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        memory.put(url, bitmap);
        if (diskCachePath != null) {
            File file = new File(getFilePath(url));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (Exception e) {
                file.delete();
            }
        }
        return bitmap;
    }
}
