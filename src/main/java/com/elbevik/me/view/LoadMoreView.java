/*
 * A list footer that switches among three exclusive states, driven by a Status item: a tappable
 * load-more label, a loading indicator, and a relative "you read up to here" timestamp.
 * onFinishInflate binds the child views, so the layout must provide them, and the other methods
 * may be called only after inflation.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.me.R;
import com.elbevik.me.data.bean.Status;

public class LoadMoreView extends FrameLayout {
	private TextView loadMoreText;
	private LinearLayout loadingView;
	private LinearLayout timestampLayout;
	private TextView timestampText;
	
	public LoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		loadMoreText = (TextView) findViewById(R.id.load_more_text);
		loadingView = (LinearLayout) findViewById(R.id.loading_layout);
		timestampLayout = (LinearLayout) findViewById(R.id.timestamp_layout);
		// The timestamp text is looked up inside the timestamp layout rather than the whole frame.
		timestampText = (TextView) timestampLayout.findViewById(R.id.timestamp_text);
	}
	
	/**
	 * The same listener is set on the frame and on the label. pageNo is stored as the label's tag,
	 * so the listener can read from the clicked view which page to fetch.
	 */
	public void setLoadMoreListener(OnClickListener l, int pageNo) {
		setOnClickListener(l);
		loadMoreText.setOnClickListener(l);
		loadMoreText.setTag(pageNo);
	}

	public void showStatus(Status status) {
		// mShowType 1 shows load-more, 2 shows loading and 3 shows the timestamp; any other value
		// leaves visibility as it was.
		if (status.mShowType == 1) {
			showLoadMore();
		} else if (status.mShowType == 2) {
			showLoading();
		} else if (status.mShowType == 3) {
			showTimestamp();
			setTimestamp(status.mTimeStamp);
		}
	}
	
	public void setTimestamp(long timestamp) {
		timestampText.setText(formatTimestamp(timestamp));
	}

	/**
	 * A timestamp of 0 and a time in the future both give the plain "last time" text. Otherwise
	 * the largest unit that fits is used, floored and at least 1: 20 seconds gives 1 minute, 90
	 * minutes gives 1 hour, and 30 hours gives 1 day.
	 */
	private String formatTimestamp(long timestamp) {
		String result;
		if (timestamp == 0) {
			result = "上次, 你看到这里";
		} else {
			long now = System.currentTimeMillis();
			long dlt = now - timestamp;
			if (now < timestamp) {
				result = "上次, 你看到这里";
			} else {
				// minutes
				int dltMinutes = (int) (dlt / (1000 * 60));
				if (dltMinutes < 60) {
					result = Math.max(dltMinutes, 1) + "分钟前, 你看到这里";
				} else {
					int dltHours = (int) (dlt / (1000 * 60 * 60));
					if (dltHours < 24) {
						result = Math.max(dltHours, 1) + "小时前, 你看到这里";
					} else {
						int dltDays = (int) (dlt / (1000 * 60 * 60 * 24));
						result = Math.max(dltDays, 1) + "天前, 你看到这里";
					}
				}
			}
		}
		return result;
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		loadMoreText.setVisibility(View.GONE);
		timestampLayout.setVisibility(View.GONE);
	}
	
	private void showLoadMore() {
		loadingView.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.VISIBLE);
		timestampLayout.setVisibility(View.GONE);
	}
	
	private void showTimestamp() {
		timestampLayout.setVisibility(View.VISIBLE);
		loadMoreText.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}
}
