package com.elbevik.me.adapter;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.elbevik.me.data.bean.Status;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * The tap flips the favourite state at once; a failed request flips it back on the UI thread.
 * IO errors are wrapped and passed to onError.
 */
class FavoriteRequestListener implements RequestListener {
	private final Status status;
	private final ImageView button;
	private final int favoredIcon;
	private final int unfavoredIcon;
	private final Handler handler = new Handler(Looper.getMainLooper());

	FavoriteRequestListener(Status status, ImageView button, int favoredIcon, int unfavoredIcon) {
		this.status = status;
		this.button = button;
		this.favoredIcon = favoredIcon;
		this.unfavoredIcon = unfavoredIcon;
	}

	@Override
	public void onComplete(String response) {
	}

	@Override
	public void onError(WeiboException e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				status.mFavorited = !status.mFavorited;
				// A recycled button that shows another status now keeps its icon.
				if (button.getTag() == status) {
					button.setImageResource(status.mFavorited ? favoredIcon : unfavoredIcon);
				}
			}
		});
	}

	@Override
	public void onIOException(IOException e) {
		onError(new WeiboException(e));
	}
}
