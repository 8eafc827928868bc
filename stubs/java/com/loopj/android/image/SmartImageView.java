// Stand-in for loopj smart-image-view's SmartImageView (loads a WebImage off the UI thread), written for this project.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartImageView extends ImageView {
    public interface OnCompleteListener {
        void onComplete(Bitmap bitmap);
    }

    private static final ExecutorService pool = Executors.newFixedThreadPool(4);

    private volatile int generation;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImage(WebImage image) {
        setImage(image, null, null, null);
    }

    public void setImage(final WebImage image, final Integer fallbackResource, Integer loadingResource,
            final OnCompleteListener listener) {
        final int current = ++generation;
        if (loadingResource != null) {
            setImageResource(loadingResource);
        }
        final Context context = getContext();
        pool.execute(() -> {
            if (current != generation) {
                return;
            }
            Bitmap result;
            try {
                result = image.getBitmap(context);
            } catch (RuntimeException e) {
                result = null;
            }
            final Bitmap bitmap = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (current != generation) {
                    return;
                }
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else if (fallbackResource != null) {
                    setImageResource(fallbackResource);
                }
                if (listener != null) {
                    listener.onComplete(bitmap);
                }
            });
        });
    }

    public void clearImage() {
        generation++;
        setImageDrawable(null);
    }
}
