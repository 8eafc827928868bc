/*
 * Holds public references to the views of one status row: author, time, source, text, pictures,
 * counters, action buttons and location, plus a parallel set of fields for a retweeted status.
 */
package com.elbevik.me.adapter;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.me.view.AsyncImageView;
import com.elbevik.me.view.GeoTextView;

class ViewHolder {
    public TextView nameText;
    public AsyncImageView avatar;
    public ImageView verifiedIcon;
    public TextView timeText;
    public TextView sourceText;
    public TextView contentText;
    public AsyncImageView picView;

    public ImageView gifBadge;
    public GridView picGrid;

    public TextView commentCountText;
    public TextView repostCountText;
    public ImageView commentButton;
    public ImageView replyButton;
    public ImageView copyButton;
    public ImageView repostButton;
    public ImageView deleteButton;
    public ImageView favoriteButton;

    public GeoTextView geoText;

    public ViewGroup commentLayout;
    public ViewGroup retweetLayout;

    /**
     * The retweet fields mirror the content, picture, badge, grid and count fields above, for the
     * quoted status.
     */
    public TextView retweetText;
    public AsyncImageView retweetPicView;

    public ImageView retweetGifBadge;
    public GridView retweetPicGrid;

    public TextView retweetCommentCount;
    public TextView retweetRepostCount;
}
