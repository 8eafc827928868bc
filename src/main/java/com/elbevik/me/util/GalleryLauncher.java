/*
 * Opens GalleryUrlActivity for a status's pictures, choosing each image URL by the picture
 * download quality setting. The intent carries the URL array, the start position, and the
 * WebImageCache file path of the image already on screen.
 */
package com.elbevik.me.util;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.image.WebImageCache;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Status;

import java.util.ArrayList;

import ru.truba.touchgallery.handler.GalleryUrlActivity;

/**
 * 画廊启动工具类
 */
public class GalleryLauncher {
  
  /**
   * 打开画廊
   * 
   * @param bitmapURL 图片url地址
   */
  public static void openGalleryFromUrl(Context context, Status status, String bitmapURL) {
    int quality = AppSettings.getInstance(context).getPictureDownloadQuality();
    String targetURL = null;
    boolean isGif = bitmapURL.endsWith(".gif");
    
    // GIFs always open the original picture, whatever the quality setting.
    if (isGif)
      targetURL = status.mOriginalPic;
    else {
      // Quality 1, 2 and 3 pick the thumbnail, middle and original URLs, and 0 opens nothing; any
      // other value keeps the URL passed in.
      switch (quality) {
        case 2:
          targetURL = status.mBMiddlePic;
          break;
        
        case 3:
          targetURL = status.mOriginalPic;
          break;
        
        case 1:
          targetURL = status.mThumbnailPic;
          break;
          
        case 0:
          return;
          
        default:
          targetURL = bitmapURL;
          break;
      }
    }
    
    Intent intent = new Intent(context, GalleryUrlActivity.class);
    intent.putExtra("urls", new String[] { targetURL });
    intent.putExtra("position", 0);
    // The cache path comes from bitmapURL, the picture already shown, not from targetURL.
    intent.putExtra("current_bitmap_path", WebImageCache.getFilePath(bitmapURL));
    context.startActivity(intent);
    
  }
  
  /**
   * 定位到指定图的位置然后打开画廊
   * 
   * @param targetPosition 指定的图片位置
   */
  public static void openGalleryAt(Context context, Status status, int targetPosition) {
    ArrayList<String> picList = status.mPicList;
    int size = picList.size();
    String[] urls = new String[size];
    int quality = AppSettings.getInstance(context).getPictureDownloadQuality();
    
    String qualityStr = null;
    // Each mPicList entry has the text thumbnail replaced by the size name, so quality 2 turns
    // …/thumbnail/a.jpg into …/bmiddle/a.jpg. Here any value other than 1, 2 or 3 leaves
    // qualityStr null.
    switch (quality) {
      case 2:
        qualityStr = "bmiddle";
        break;
      
      // original picture
      case 3:
        qualityStr = "large";
        
        break;
      
      case 1:
        qualityStr = "thumbnail";
        break;
        
      case 0:
        qualityStr = null;
        break;
    }
    
    if (qualityStr != null) {
      for (int i = 0; i < size; i++) {
        urls[i] = picList.get(i).replace("thumbnail", qualityStr);
      }
    } else {
      // Quality 0, or a value with no size name, opens nothing.
      return;
    }
    
    Intent intent = new Intent(context, GalleryUrlActivity.class);
    intent.putExtra("urls", urls);
    intent.putExtra("position", targetPosition);
    // targetPosition must be a valid index into mPicList.
    intent.putExtra("current_bitmap_path", WebImageCache.getFilePath(picList.get(targetPosition)));
    context.startActivity(intent);
  }
}
