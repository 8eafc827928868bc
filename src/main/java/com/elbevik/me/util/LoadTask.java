/*
 * A Runnable that fetches the bitmap of each WebImage in its loader's images map and hands a
 * path-to-bitmap map to the callback.
 */
package com.elbevik.me.util;

import android.graphics.Bitmap;

import com.loopj.android.image.WebImage;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 加载图片的任务
 */
class LoadTask implements Runnable {
  
  final ImageLoader imageLoader;
  
  /**
   * Checked before each image, so cancel takes effect at the next entry; the callback still runs
   * with what was loaded, possibly an empty map.
   */
  private boolean cancelled;
  private LoadCallback callback;
  
  public LoadTask(ImageLoader imageLoader, LoadCallback callback) {
    this.imageLoader = imageLoader;
    cancelled = false;
    this.callback = callback;
  }
  
  public void cancel() {
    cancelled = true;
  }
  
  @Override
  public void run() {
    HashMap<String, Bitmap> result = new HashMap<String, Bitmap>();
    if (!cancelled) {
      Set<Entry<String, WebImage>> entries = imageLoader.images.entrySet();
      for (Entry<String, WebImage> entry : entries) {
        if (cancelled)
          break;
        
        WebImage image = entry.getValue();
        Bitmap bitmap = image.getBitmap(imageLoader.context);
        result.put(entry.getKey(), bitmap);
      }
    }
    // onLoaded runs on the pool thread that executed this task.
    if (callback != null)
      callback.onLoaded(result);
  }
  

}
