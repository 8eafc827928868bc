package com.elbevik.me.util;

import java.util.Map;

/**
 * 显示多张图的加载回调类
 */
public interface LoadCallback {
  
  /**
   * 图片加载回调
   * 
   * @param result 记录着key-value的哈希
   */
  public void onLoaded(Map result);
}
