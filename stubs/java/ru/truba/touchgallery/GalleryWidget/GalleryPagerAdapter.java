// Replacement for the missing part of the TouchGallery library, written for this project from the callers in the tree.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.image.WebImage;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

public class GalleryPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> urls;
    private Bitmap initialBitmap;
    private int initialPosition;
    private PageChangeListener pageChangeListener;
    private int currentPosition = -1;

    public GalleryPagerAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void setInitialBitmap(Bitmap bitmap, int position) {
        initialBitmap = bitmap;
        initialPosition = position;
    }

    public void setPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageViewTouch view = new ImageViewTouch(context, null);
        final String url = urls.get(position);
        view.setTag(url);
        if (position == initialPosition && initialBitmap != null) {
            view.setImageBitmap(initialBitmap);
        }
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = new WebImage(url).getBitmap(context);
                if (bitmap != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }.start();
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        ((GalleryViewPager) container).currentView = (ImageViewTouch) object;
        if (position != currentPosition) {
            currentPosition = position;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }
}
