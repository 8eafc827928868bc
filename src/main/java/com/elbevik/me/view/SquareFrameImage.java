/*
 * WebImage that passes its downloaded bitmap through BitmapHelper.applySquareFrame, leaving the
 * fetch to WebImage.getBitmap.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.loopj.android.image.WebImage;
import com.elbevik.me.util.BitmapHelper;

class SquareFrameImage extends WebImage {

    final AsyncImageView
            view;

    public SquareFrameImage(AsyncImageView view, String url) {

        // The view is held alongside the URL. A failed download returns the square avatar.
        super(url);

        this.view = view;
    }

    @Override
    public Bitmap getBitmap(Context context) {

        Bitmap bitmap = super.getBitmap(context);

        // Either branch goes through BitmapHelper, so the image shown is either the framed
        // download or the stock square avatar.
        return bitmap != null ?
                BitmapHelper.applySquareFrame(context, bitmap) :
                BitmapHelper.getSquareAvatar(context);
    }
}
