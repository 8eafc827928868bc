/*
 * A WebImage that applies the default frame to its downloaded bitmap through BitmapHelper.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.loopj.android.image.WebImage;
import com.elbevik.me.util.BitmapHelper;

class DefaultFrameImage extends WebImage {

    public DefaultFrameImage(String url) {

        super(url);
    }

    @Override
    public Bitmap getBitmap(Context context) {

        // If the download fails and yields null, the default avatar is returned instead.
        Bitmap bitmap = super.getBitmap(context);

        // The frame is applied to the bitmap the superclass returns, once per getBitmap call.
        return bitmap != null ?
                BitmapHelper.applyDefaultFrame(context, bitmap) :
                BitmapHelper.getDefaultAvatar(context);
    }
}
