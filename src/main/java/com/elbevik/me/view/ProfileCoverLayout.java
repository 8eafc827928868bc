/*
 * Draws a blurred cover image behind profile content, with a fixed overlay on top. setCover stores
 * a url and a seed; loading waits until the view has a size. An empty url, or a failed load, falls
 * back to a bundled cover chosen by the seed. Otherwise ImageLoader fetches the image
 * asynchronously and calls onImagesLoaded. applyCover crops the bitmap to the view's size, blurs
 * it, stores it as coverDrawable and schedules a redraw, and onDraw paints the cover and then the
 * overlay.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.elbevik.me.R;
import com.elbevik.me.util.ImageLoader;
import com.elbevik.me.util.ImageLoadCallback;
import com.elbevik.me.util.ImageUtils;

import java.util.Map;

public class ProfileCoverLayout extends LinearLayout implements ImageLoadCallback {

    /**
     * Bundled covers, used when no loaded image is available; the seed picks one.
     */
    private static final int[] coverResIds = new int[] {
        R.drawable.img_cover01, R.drawable.img_cover02, R.drawable.img_cover03,
        R.drawable.img_cover04, R.drawable.img_cover05, R.drawable.img_cover06,
    };
    
	private String coverUrl;
	private ImageLoader imageLoader;
	private BitmapDrawable coverDrawable;
	private long coverSeed;
    private Drawable overlayDrawable;
    
    public ProfileCoverLayout(Context context) {
        this(context, null);
    }

    public ProfileCoverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageLoader = new ImageLoader(context);
		// Without a background a LinearLayout skips onDraw, which paints the cover and overlay.
		setWillNotDraw(false);
        overlayDrawable = getResources().getDrawable(R.drawable.img_cover_overlay);
	}
	
	public void setCover(String coverUrl, long coverSeed) {
		this.coverUrl = coverUrl;
		this.coverSeed = coverSeed;
        // Loading waits for a size: onSizeChanged loads the cover once there is one, and a view
        // that already has its size loads it here.
        requestLayout();
        if(getWidth() > 0 && getHeight() > 0)
            loadCover();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (overlayDrawable != null) {
            // The overlay spans the whole view; its bounds are set here because the size is known
            // after layout.
            overlayDrawable.setBounds(0, 0, getWidth(), getHeight());
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		loadCover();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The cover is drawn first so the overlay lies on top; its bounds are reset on each draw
		// in case the size changed.
		if(coverDrawable != null) {
            coverDrawable.setBounds(0, 0, getWidth(), getHeight());
            coverDrawable.draw(canvas);
        }
        if(overlayDrawable != null)
            overlayDrawable.draw(canvas);
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch, so nothing reaches the views behind the cover.
		return true;
	}
	
	private void applyCover(Bitmap bitmap) {
	    if(bitmap == null) {
	        // Example: seed 14 with six covers gives 14 % 6 = 2, the third image.
	        int resIndex = (int) (coverSeed % coverResIds.length);
	        bitmap = BitmapFactory.decodeResource(getResources(), coverResIds[resIndex]);
	    }
	    if(bitmap != null) {
    		// Crops to the current view size, then passes the result to ImageUtils.blur with 8 as
    		// its last argument. If either step returns null, the previous coverDrawable stays.
    		Bitmap outBitmap = ImageUtils.centerCrop(bitmap, getWidth(), getHeight());
    		
    		if (outBitmap != null) {
    			outBitmap = 
    					ImageUtils.blur(getContext(), outBitmap, 8);
    			
    			if (outBitmap != null) {
    				coverDrawable = new BitmapDrawable(getResources(), outBitmap);
    			}
    		}
    		
    		if(coverDrawable == null && outBitmap != null) {
    		    coverDrawable = new BitmapDrawable(getResources(), outBitmap);
    		}
    		
    		if(coverDrawable != null) {
    		    // The redraw is posted for the next animation frame.
    		    ViewCompat.postInvalidateOnAnimation(this);
    		}
	    }
	}

	private void loadCover() {
		if(TextUtils.isEmpty(coverUrl)) {
		    applyCover(null);
		} else {
			// Loads asynchronously; the result arrives through onImagesLoaded.
			imageLoader.load(getContext(), new String[] { coverUrl }, this);
		}
	}

	@Override
	public void onImagesLoaded(Map loadedImages) {
		// Looks up the current coverUrl; if the map has no entry, the null result selects a
		// bundled cover.
		applyCover((Bitmap) loadedImages.get(coverUrl));
	}
}
