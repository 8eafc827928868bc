/*
 * Plain container of public references to the views of one status row, with no behaviour of its
 * own. The first group covers the status text, pictures, counts and the action bar with its
 * buttons.
 */
package com.elbevik.me.adapter;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.me.view.AsyncImageView;

class StatusViewHolder {
    public TextView timeText;
    public TextView textView;
    public TextView sourceText;
    public AsyncImageView pictureView;
    public ImageView gifBadge;
    public GridView picGrid;
    public TextView commentCountText;
    public TextView repostCountText;
    public ViewGroup retweetContainer;
    public ViewGroup actionBar;
    public ImageView commentButton;
    public ImageView repostButton;
    public ImageView copyButton;
    public ImageView deleteButton;
    public ImageView retweetedButton;
    public ImageView favoriteButton;

    /**
     * These retweet-prefixed fields repeat the text, picture, GIF badge, grid and count slots for
     * the second, reposted status.
     */
    public TextView retweetText;
    public AsyncImageView retweetPicture;
    public ImageView retweetGifBadge;
    public GridView retweetPicGrid;
    public TextView retweetCommentCount;
    public TextView retweetRepostCount;
}
