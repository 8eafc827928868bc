/*
 * A clickable link span drawn in a fixed color with no underline. Web URLs open in a viewing app,
 * and mention URLs open ProfileActivity for the named user.
 */
package com.elbevik.me.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Browser;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnLongClickListener;

import com.elbevik.me.ProfileActivity;

public class MyURLSpan extends URLSpan implements ParcelableSpan, OnLongClickListener {
	private int linkColor = Color.parseColor("#fd424d");

	public MyURLSpan(String url) {
		super(url);
	}

	@Override
	public int getSpanTypeId() {
		return 11;
	}

	@Override
	public void onClick(View view) {
		String url = getURL();
		Uri uri = Uri.parse(url);
		Context context = view.getContext();

		// Only http, https and the app's mention scheme act; for any other URL the click does
		// nothing.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
			context.startActivity(intent);
		} else if (url.startsWith("com.elbevik.me.mention://")) {
			String screenName = url.substring(url.indexOf("@") + 1);
			Intent intent = new Intent(context, ProfileActivity.class);
			intent.putExtra("extra_screenName", screenName);
			context.startActivity(intent);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns false so the long press is not consumed.
		return false;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setColor(linkColor);
		paint.setUnderlineText(false);
	}
}
