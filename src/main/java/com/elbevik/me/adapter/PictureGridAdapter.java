/*
 * Fills a grid with one AsyncImageView for each picture URL string in a list. Cells are square,
 * and their edge length comes from either the normal or the small dimension resource depending on
 * the compact flag. A recycled cell is reused as is, so it keeps the size it was given when it was
 * first inflated.
 */
package com.elbevik.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.elbevik.me.R;
import com.elbevik.me.view.AsyncImageView;

import java.util.ArrayList;

public class PictureGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList pictures;
    /**
     * No method turns compact back off once setCompact has set it, and it only affects cells
     * inflated after that.
     */
    private boolean compact = false;

    public PictureGridAdapter(Context context, ArrayList pictures) {
        this.context = context;
        this.pictures = pictures;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setCompact() {
        this.compact = true;
    }

    public void setPictures(ArrayList pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // There is no null check, so pictures must be non-null whenever the grid asks for a count
        // or an item.
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AsyncImageView asyncImageView;
        if (convertView == null) {
            asyncImageView = (AsyncImageView) inflater.inflate(R.layout.picture_grid_ele, null);
            int imageSize;
            if (!compact) {
                imageSize = context.getResources().getDimensionPixelSize(
                        R.dimen.picture_grid_normal_edge);
            } else {
                imageSize = context.getResources().getDimensionPixelSize(
                        R.dimen.picture_grid_small_edge);
            }
            // AbsListView.LayoutParams are used because the grid itself is the cell's direct
            // parent.
            asyncImageView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
        } else {
            asyncImageView = (AsyncImageView) convertView;
        }
        // The URL is set on every call, so a recycled cell switches to this position's picture.
        asyncImageView.setImageUrl(6, (String) pictures.get(position));
        return asyncImageView;
    }
}
