/*
 * Builds framed avatar bitmaps by stacking three resource layers around a photo cropped to the
 * frame's mask, and also offers resize and bounds-fitting helpers. Each frame method loads a
 * foreground, mask and shadow drawable and passes them to composeLayers. composeLayers draws the
 * foreground, then the photo masked by maskToSquare, then the shadow, on a canvas the size of the
 * mask. The default frame layers and the default avatar are cached in static fields after first
 * use. applyScaledFrame resizes the cached default layers, so it gives null until
 * applyDefaultFrame has run at least once.
 */
package com.elbevik.me.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elbevik.me.R;

/**
 * 图片助手类
 */
public class BitmapHelper {
  
  /**
   * Default frame layers, all three loaded together on the first applyDefaultFrame call; frame
   * alone serves as the loaded flag for the set.
   */
  private static Bitmap frame;
  private static Bitmap frameMask;
  private static Bitmap frameShadow;
  
  /**
   * Result of getDefaultAvatar, built on the first call and returned unchanged on every later
   * call.
   */
  private static Bitmap defaultAvatar;
  
  /**
   * Default layers resized to scaled_frame_size; they are derived from frame, frameMask and
   * frameShadow, so they stay null until those are loaded.
   */
  private static Bitmap scaledFrame;
  private static Bitmap scaledMask;
  private static Bitmap scaledShadow;
  
  public static Bitmap getDefaultAvatar(Context context) {
    if (defaultAvatar == null) {
      Bitmap original = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_avatar)).getBitmap();
      defaultAvatar = applyDefaultFrame(context, original);
    }
    return defaultAvatar;
  }
  
  public static Bitmap applyDefaultFrame(Context context, Bitmap photo) {
    // Only frame is tested because the block below assigns all three layers together.
    if (frame == null) {
      Resources res = context.getResources();
      frame = ((BitmapDrawable) res.getDrawable(R.drawable.android_fg)).getBitmap();
      frameMask = ((BitmapDrawable) res.getDrawable(R.drawable.android_mask)).getBitmap();
      frameShadow = ((BitmapDrawable) res.getDrawable(R.drawable.android_bg)).getBitmap();
    }
    return composeLayers(context, frame, photo, frameMask, frameShadow);
  }
  
  /**
   * Unlike getDefaultAvatar, this builds a new bitmap on every call, with nothing cached.
   */
  public static Bitmap getDefaultRoundAvatar(Context context) {
    Bitmap original = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_avatar)).getBitmap();
    return applyRoundFrame(context, original);
  }
  
  public static Bitmap applyRoundFrame(Context context, Bitmap photo) {
    Resources res = context.getResources();
    Bitmap foreground = ((BitmapDrawable) res.getDrawable(R.drawable.rounded_android_fg)).getBitmap();
    Bitmap mask = ((BitmapDrawable) res.getDrawable(R.drawable.rounded_android_mask)).getBitmap();
    Bitmap shadow = ((BitmapDrawable) res.getDrawable(R.drawable.rounded_android_shadow)).getBitmap();
    return composeLayers(context, foreground, photo, mask, shadow);
  }
  
  public static Bitmap applySquareFrame(Context context, Bitmap photo) {
    Resources res = context.getResources();
    Bitmap foreground = ((BitmapDrawable) res.getDrawable(R.drawable.square_android_fg)).getBitmap();
    Bitmap mask = ((BitmapDrawable) res.getDrawable(R.drawable.square_android_mask)).getBitmap();
    Bitmap shadow = ((BitmapDrawable) res.getDrawable(R.drawable.square_android_shadow)).getBitmap();
    return composeLayers(context, foreground, photo, mask, shadow);
  }
  
  public static Bitmap applyCornerFrame(Context context, Bitmap photo) {
    Resources res = context.getResources();
    Bitmap foreground = ((BitmapDrawable) res.getDrawable(R.drawable.square_android_fg2)).getBitmap();
    Bitmap mask = ((BitmapDrawable) res.getDrawable(R.drawable.square_android_mask2)).getBitmap();
    Bitmap shadow = ((BitmapDrawable) res.getDrawable(R.drawable.square_android_shadow2)).getBitmap();
    return composeLayers(context, foreground, photo, mask, shadow);
  }
  
  public static Bitmap getSquareAvatar(Context context) {
    Bitmap original = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_avatar)).getBitmap();
    return applySquareFrame(context, original);
  }
  
  public static Bitmap applyCircleFrame(Context context, Bitmap photo) {
    Resources res = context.getResources();
    Bitmap foreground = ((BitmapDrawable) res.getDrawable(R.drawable.round_android_fg)).getBitmap();
    Bitmap mask = ((BitmapDrawable) res.getDrawable(R.drawable.round_android_mask)).getBitmap();
    Bitmap shadow = ((BitmapDrawable) res.getDrawable(R.drawable.round_android_shadow)).getBitmap();
    return composeLayers(context, foreground, photo, mask, shadow);
  }
  
  public static Bitmap getCircleAvatar(Context context) {
    Bitmap original = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_avatar)).getBitmap();
    return applyCircleFrame(context, original);
  }
  
  public static Bitmap applyScaledFrame(Context context, Bitmap photo) {
    // Rebuilds the set when any scaled layer is missing, but only once the default frame exists;
    // otherwise scaledMask stays null and composeLayers returns null.
    if ((scaledFrame == null || scaledMask == null || scaledShadow == null) && frame != null) {
      int frameSize = context.getResources().getDimensionPixelSize(R.dimen.scaled_frame_size);
      scaledFrame = Bitmap.createScaledBitmap(frame, frameSize, frameSize, true);
      scaledMask = Bitmap.createScaledBitmap(frameMask, frameSize, frameSize, true);
      scaledShadow = Bitmap.createScaledBitmap(frameShadow, frameSize, frameSize, true);
    }
    
    return composeLayers(context, scaledFrame, photo, scaledMask, scaledShadow);
  }
  
  public static Bitmap getScaledAvatar(Context context) {
    Bitmap original = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_avatar)).getBitmap();
    return applyScaledFrame(context, original);
  }
  
  /**
   * The output takes the mask's size, and every layer is drawn at the origin in the order
   * foreground, masked photo, shadow, so the shadow ends up on top. A null mask, or any exception
   * while drawing, gives null; a null foreground, shadow or masked photo is simply skipped.
   */
  private static Bitmap composeLayers(Context context, Bitmap foreground, Bitmap photo, Bitmap mask, Bitmap shadow) {
    if (mask == null)
      return null;
    
    Bitmap result = null;
    try {
      Bitmap created = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(created);
      
      if (foreground != null)
        canvas.drawBitmap(foreground, 0, 0, null);
      
      Bitmap withFrame = maskToSquare(photo, mask);
      if (withFrame != null) {
        canvas.drawBitmap(withFrame, 0, 0, null);
      }
      
      if (shadow != null)
        canvas.drawBitmap(shadow, 0, 0, null);
      
      result = created;
    } catch (Exception e) {}
    
    return result;
  }
  
  /**
   * Centre-crops the photo to a square, scales it so its side equals the mask's height (landscape
   * photo) or width (portrait or square photo), then keeps only the pixels where the mask has
   * alpha. Null or zero-sized inputs give null.
   */
  private static Bitmap maskToSquare(Bitmap bitmap, Bitmap mask) {
    if (bitmap == null || mask == null)
      return null;
      
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int maskWidth = mask.getWidth();
    int maskHeight = mask.getHeight();
    
    if (width == 0 || height == 0 || maskWidth == 0 || maskHeight == 0)
      return null;
    
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    Bitmap result = Bitmap.createBitmap(maskWidth, maskHeight, config);
    Canvas canvas = new Canvas(result);
    
    Matrix m = new Matrix();
    int dx = 0;
    int dy = 0;
    float scale = 1;
    
    // Example: a 300x200 photo with a 100x100 mask gives dx = 50 and scale = 100/200 = 0.5, so the
    // 200x200 centre crop becomes 100x100.
    if (width > height) {
      dx = (width - height) / 2;
      scale = (float) maskHeight / (float) height;
      
    } else {
      dy = (height - width) / 2;
      scale = (float) maskWidth / (float) width;
    }
    m.postScale(scale, scale);
    Bitmap unscaledBitmap = Bitmap.createBitmap(bitmap, dx, dy, width - dx * 2, height - dy * 2, m, true);
    // The x offset is half the spare width, but the y offset is the whole spare height, so a
    // shorter image sits against the bottom edge; both offsets are clamped to 0.
    canvas.drawBitmap(unscaledBitmap, Math.max(0, (maskWidth - unscaledBitmap.getWidth()) / 2), Math.max(0, maskHeight
        - unscaledBitmap.getHeight()), null);
    
    Paint paint = new Paint();
    // DST_IN keeps the already drawn photo only where the mask is opaque, multiplying its alpha by
    // the mask's alpha.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    if (!mask.isRecycled())
      canvas.drawBitmap(mask, 0, 0, paint);
    
    return result;
  }
  
  /**
   * With keepRatio, both sides use the smaller of the two ratios, so the result fits inside w2 x
   * h2; for example, 400x200 into 100x100 gives ratio 0.25 and a 100x50 bitmap. Without keepRatio
   * the bitmap is stretched to exactly w2 x h2. Null or recycled input gives null.
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, int w2, int h2, boolean keepRatio) {
    if (bitmap == null || bitmap.isRecycled())
      return null;
      
    int w1 = bitmap.getWidth();
    int h1 = bitmap.getHeight();
    
    float ratioW = (float) w2 / (float) w1;
    float ratioH = (float) h2 / (float) h1;
    
    if (keepRatio) {
      float ratio = Math.min(ratioW, ratioH);
      w2 = (int) (w1 * ratio);
      h2 = (int) (h1 * ratio);
    }
    return Bitmap.createScaledBitmap(bitmap, w2, h2, true);
  }
  
  /**
   * Bitmaps that exceed the bounds and whose short-side to long-side ratio is at least 0.56 are
   * scaled uniformly to fit. Narrower strips are scaled down to the width only, then cut to height
   * from the top; for example, 400x1000 into 200x300 becomes 200x500 and then its top 200x300. A
   * bitmap that already fits is returned as is.
   */
  public static Bitmap fitToBounds(Bitmap bitmap, int width, int height) {
    if (bitmap == null)
      return null;
    
    int originalWidth = bitmap.getWidth();
    int originalHeight = bitmap.getHeight();
    
    // ratio is always short side over long side, so it lies between 0 and 1 whatever the
    // orientation.
    float ratio = 0;
    if (originalWidth > originalHeight) {
      ratio = (float) originalHeight / originalWidth;
    } else {
      ratio = (float) originalWidth / originalHeight;
    }
    
    if (ratio >= 0.56f && (originalWidth > width || originalHeight > height)) {
      float ratioW = (float) width / originalWidth;
      float ratioH = (float) height / originalHeight;
      float r = Math.min(ratioW, ratioH);
      
      Matrix m = new Matrix();
      m.postScale(r, r);
      return Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, m, true);
    }
    
    Bitmap clipped = bitmap;
    int w2 = originalWidth;
    int h2 = originalHeight;
    
    if (originalWidth > width) {
      float ratioW = (float) width / originalWidth;
      Matrix m = new Matrix();
      m.postScale(ratioW, ratioW);
      clipped = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, m, true);
      w2 = clipped.getWidth();
      h2 = clipped.getHeight();
    }
    
    if (h2 > height) {
      Bitmap.Config config = Bitmap.Config.ARGB_8888;
      Bitmap result = Bitmap.createBitmap(w2, height, config);
      Canvas canvas = new Canvas(result);
      canvas.drawBitmap(clipped, 0, 0, null);
      return result;
    }
    
    return clipped;
  }
  
  /**
   * Resolves a drawable by its resource name within packageName; a null name, an unknown name (id
   * 0) or a NotFoundException gives null.
   */
  public static Drawable getDrawableByName(Resources res, String name, String packageName) {
    if (name != null) {
      try {
        int id = res.getIdentifier(name, "drawable", packageName);
        if (id != 0) {
          return res.getDrawable(id);
        }
      } catch (Resources.NotFoundException e) {}
    }
    return null;
  }
}
