/*
 * A WebImage that scales its downloaded bitmap to the bounds of the AsyncImageView it loads for.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.loopj.android.image.WebImage;
import com.elbevik.me.util.BitmapHelper;

class FittedImage extends WebImage {

    final AsyncImageView
            view;

    public FittedImage(AsyncImageView view, String url) {

        super(url);

        // The view is kept so getBitmap reads maxWidth and maxHeight when the download finishes,
        // not at construction.
        this.view = view;
    }

    @Override
    public Bitmap getBitmap(Context context) {

        Bitmap bitmap = super.getBitmap(context);

        // Scaled to the view's maxWidth and maxHeight. Unlike the other images, a failed download
        // stays null.
        return bitmap != null ?
                BitmapHelper.fitToBounds(bitmap, view.maxWidth, view.maxHeight) :
                bitmap;
    }
}
