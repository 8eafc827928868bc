/*
 * Shows a remote image in one of several styles chosen by an integer display type, with a
 * generated placeholder as fallback. loadImage records the url and the type, then tries the
 * application's bitmap cache. On a hit, applyBitmap reshapes the bitmap for the type; on a miss, a
 * placeholder of the matching style is shown. Placeholders are kept per type in a soft-reference
 * map on each view, so repeated misses reuse one drawable until memory pressure clears it. The
 * view does not fetch from the network itself; a later loadFromCache call shows the real image
 * once the cache holds it.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;

import com.elbevik.me.R;
import com.elbevik.me.ElbevikApp;
import com.elbevik.me.util.ImageUtils;

import java.lang.ref.SoftReference;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class CustomImageView extends ImageView {
	private String url;
	/**
	 * Maps a display type to a SoftReference of its placeholder BitmapDrawable. The map uses raw
	 * types, so entries are cast when read.
	 */
	private SparseArray drawableCache = new SparseArray();
	/**
	 * Selects the style in both createPlaceholder and applyBitmap: 1 large avatar, 2 small avatar,
	 * 3 timeline image, 4 translate image, 5 translate avatar, 6 comment avatar, 7 small square, 8
	 * large square, and any other value the fit-to-box style.
	 */
	private int displayType = 0;
	/**
	 * targetWidth and targetHeight bound only the default fit-to-box style.
	 */
	private int targetWidth;
	private int targetHeight;
	/**
	 * largeSize is the square side for type 8 and comes from PictureSizes.itemSize, while
	 * smallSize, used by type 7, takes altItemSize.
	 */
	private int largeSize;
	private int smallSize;
	
	public CustomImageView(Context context) {
		this(context, null);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		final Resources res = getResources();
		smallSize = PictureSizes.altItemSize;
		largeSize = PictureSizes.itemSize;
		targetHeight = res.getDimensionPixelSize(R.dimen.timeline_image_height);
		// The full screen width less a fixed offset, in pixels; it does not use the view's own
		// measured width.
		targetWidth = res.getDisplayMetrics().widthPixels - 
				res.getDimensionPixelSize(R.dimen.timeline_image_offset_x);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	/**
	 * Builds a fresh placeholder for the current displayType; types 2 and 6 share the default
	 * small avatar. The default branch casts the image_error resource, so that resource must be a
	 * bitmap.
	 */
	private BitmapDrawable createPlaceholder() {
		BitmapDrawable drawable = null;
		switch (displayType) {
			case 1:
				Bitmap largeAvatar = ImageUtils.defaultLargeAvatar(getContext());
				drawable = new BitmapDrawable(getResources(), largeAvatar);
				break;
			case 2:
				Bitmap smallAvatar = ImageUtils.defaultSmallAvatar(getContext());
				drawable = new BitmapDrawable(getResources(), smallAvatar);
				break;
			case 3:
				Bitmap timelineImage = ImageUtils.defaultTimelineImage(getContext());
				drawable = new BitmapDrawable(getResources(), timelineImage);
				break;
			case 4:
				Bitmap translateImage = ImageUtils.defaultTranslateImage(getContext());
				drawable = new BitmapDrawable(getResources(), translateImage);
				break;
			case 5:
				Bitmap translateAvatar = ImageUtils.defaultTranslateAvatar(getContext());
				drawable = new BitmapDrawable(getResources(), translateAvatar);
				break;
			case 6:
				Bitmap commentAvatar = ImageUtils.defaultSmallAvatar(getContext());
				drawable = new BitmapDrawable(getResources(), commentAvatar);
				break;
			case 7:
				Bitmap smallSquare = ImageUtils.defaultSquareImage(getContext(), smallSize, smallSize);
				drawable = new BitmapDrawable(getResources(), smallSquare);
				break;
			case 8:
				Bitmap largeSquare = ImageUtils.defaultSquareImage(getContext(), largeSize, largeSize);
				drawable = new BitmapDrawable(getResources(), largeSquare);
				break;
			default:
				Resources res = getResources();
				drawable = (BitmapDrawable) res.getDrawable(R.drawable.image_error);
				break;
		}
		
		return drawable;
	}

	public void loadImage(int displayType, String url) {
		this.url = url;
		this.displayType = displayType;

		// displayType must already be set here, because the cache path reads it in applyBitmap.
		if (!loadFromCache()) {
			// Not in the bitmap cache, so use a placeholder kept per display type
			BitmapDrawable d = null;
			SoftReference ref = (SoftReference) drawableCache.get(displayType);
			if (ref != null) {
				d = (BitmapDrawable) ref.get();
			}

			// If we didn't have anything...
			if (d == null) {
				d = createPlaceholder();

				// Stored under the same type key, so the next miss with this type on this view
				// reuses the placeholder.
				drawableCache.put(displayType, new SoftReference(d));
			}

			this.setImageDrawable(d);
		}
	}
	
	public String getUrl() {
		return url;
	}

	/**
	 * A null or empty url counts as a miss. The method returns true whenever the cache call
	 * returns a drawable, even one whose bitmap is null, and in that case the view keeps its
	 * current image.
	 */
	public boolean loadFromCache() {
		boolean success = false;
		if (!TextUtils.isEmpty(url)) {
			final CacheableBitmapDrawable cachedIcon = ElbevikApp.getInstance().getBitmapCache().b(url);
			if (cachedIcon != null) {
				applyBitmap(cachedIcon);
				success = true;
			}
		}
		
		return success;
	}
	
	/**
	 * Each call builds a new transformed bitmap from the cached source; the cached drawable itself
	 * is never set on the view.
	 */
	protected void applyBitmap(CacheableBitmapDrawable response) {
		if (response != null) {
			Bitmap src = response.getBitmap();
			if (src != null) {
				BitmapDrawable d = null;
				
				switch (displayType) {
					case 1:
						Bitmap largeAvatar = ImageUtils.largeAvatar(getContext(), src);
						d = new BitmapDrawable(getResources(), largeAvatar);
						break;
					case 2:
						Bitmap smallAvatar = ImageUtils.smallAvatar(getContext(), src);
						d = new BitmapDrawable(getResources(), smallAvatar);
						break;
					case 3:
						Bitmap timelineImage = ImageUtils.timelineImage(getContext(), src);
						d = new BitmapDrawable(getResources(), timelineImage);
						break;
					case 4:
						Bitmap translateImage = ImageUtils.translateImage(getContext(), src);
						d = new BitmapDrawable(getResources(), translateImage);
						break;
					case 5:
						Bitmap translateAvatar = ImageUtils.translateAvatar(getContext(), src);
						d = new BitmapDrawable(getResources(), translateAvatar);
						break;
					case 6:
						Bitmap commentAvatar = ImageUtils.commentAvatar(getContext(), src);
						d = new BitmapDrawable(getResources(), commentAvatar);
						break;
					case 7:
						Bitmap smallSquare = ImageUtils.centerCrop(src, smallSize, smallSize);
						d = new BitmapDrawable(getResources(), smallSquare);
						break;
					case 8:
						Bitmap largeSquare = ImageUtils.centerCrop(src, largeSize, largeSize);
						d = new BitmapDrawable(getResources(), largeSquare);
						break;
					default:
						Bitmap square = ImageUtils.scaleToFit(src, targetWidth, targetHeight);
						d = new BitmapDrawable(getResources(), square);
						break;
				}
				
				this.setImageDrawable(d);
			}
		}
	}
}
