/*
 * Inflates toast_common as a TextView holding the tip text and shows it in a TipBanner for the
 * given container.
 */
package com.elbevik.me.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.me.R;

import lib.ui.widget.notice.banner.TipBanner;

/**
 * 提示工具类
 */
public class TipUtils {
	public static void showTip(Activity activity, String tip, ViewGroup view) {
		// With attachToRoot false, the view gets layout params from view but is not added to it
		// here.
		TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.toast_common, view, false);
		tv.setText(tip);
		TipBanner.create( activity, tv, view ).show();
	}
}
