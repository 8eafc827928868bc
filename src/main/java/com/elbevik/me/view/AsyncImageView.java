/*
 * An image view that loads a URL through SmartImageView and picks a framing or scaling wrapper by
 * a numeric processing code. It also remembers the last URL it was given.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.loopj.android.image.SmartImageView;
import com.elbevik.me.R;

public class AsyncImageView extends SmartImageView {
	private String imageUrl;

	/**
	 * Static, so the placeholder is loaded once and shared by every instance.
	 */
	private static Drawable defaultDrawable;

	int maxHeight, maxWidth;

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		maxHeight = getResources().getDimensionPixelSize(R.dimen.picture_maxheight);
		maxWidth = metrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.size_thumbnail_pic);
		if (defaultDrawable == null) {
			defaultDrawable = getResources().getDrawable(R.drawable.ic_image_placeholder);
		}
	}

	public AsyncImageView(Context context) {
		this(context, null);
	}

	public void setImageUrl(int bmpProcess, String url) {
		// Stored before the null check, so getImageUrl returns the latest URL even when the image
		// is cleared or the code is unknown.
		imageUrl = url;
		if (url == null) {
			clearImage();
		} else {
			switch (bmpProcess) {
			case 0:
				// Codes 0 and 6 also name the placeholder as both the fallback image and the
				// loading image; the other codes use SmartImageView's plain setImage.
				setImage(new FittedImage(this, url), Integer.valueOf(R.drawable.ic_image_placeholder), Integer.valueOf(R.drawable.ic_image_placeholder), null);
				break;
			case 1:
				setImage(new DefaultFrameImage(url));
				break;
			case 2:
				setImage(new SquareFrameImage(this, url));
				break;
			case 3:
				setImage(new RoundFrameImage(url));
				break;
			case 4:
				setImage(new CircleFrameImage(url));
				break;
			case 5:
				setImage(new ScaledFrameImage(url));
				break;
			case 6:
				setImage(new com.loopj.android.image.WebImage(url), Integer.valueOf(R.drawable.ic_image_placeholder), Integer.valueOf(R.drawable.ic_image_placeholder), null);
				break;
			case 7:
				setImage(new CornerFrameImage(this, url));
				break;
			// An unknown code leaves the current image in place.
			default:
				break;
			}
		}
	}

	public String getImageUrl() {
		return this.imageUrl;
	}
}
