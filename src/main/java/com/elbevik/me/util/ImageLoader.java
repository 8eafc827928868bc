/*
 * Loads a set of web images in the background and delivers them, keyed by path, to a callback.
 * Each load call cancels the previous LoadTask and refills the shared images map with one WebImage
 * per non-empty path. It then queues a new task on a static two-thread pool that all loaders
 * share.
 */
package com.elbevik.me.util;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.image.WebImage;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 显示多张图的加载类
 */
public class ImageLoader {
  
  private static ExecutorService executor = Executors.newFixedThreadPool(2);
  
  private LoadTask loadTask;
  
  Context context;
  ConcurrentHashMap<String,WebImage> images = new ConcurrentHashMap<String,WebImage>();
  public ImageLoader(Context context) {
    this.context = context;
  }
  
  public void load(Context context, String[] paths, LoadCallback callback) {
    if (loadTask != null) {
      loadTask.cancel();
      loadTask = null;
    }
    
    images.clear();
    for (String path : paths) {
      if (!TextUtils.isEmpty(path))
        images.put(path, new WebImage(path));
    }
    loadTask = new LoadTask(this, callback);
    executor.execute(loadTask);
  }
}
