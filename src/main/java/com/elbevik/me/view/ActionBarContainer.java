/*
 * An action bar whose title, icon and action area come from its inflated children. Taps on the
 * refresh area go to a Refreshable, and extra inflated views can be added to the action container.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.me.R;

public class ActionBarContainer extends IcsLinearLayout implements OnClickListener {
	private TextView titleView;
	private ImageView iconView;
	private Refreshable listener;
	private ViewGroup actionContainer;

	public ActionBarContainer(Context context) {
		this(context, null);
	}

	public ActionBarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(Refreshable listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		// Views are looked up only after inflation, so setTitle and addCustomView must not be
		// called before this runs.
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		iconView = (ImageView) findViewById(R.id.refresh);
		findViewById(R.id.refresh_layout).setOnClickListener(this);
		actionContainer = (ViewGroup) findViewById(R.id.view_action_container);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public View addCustomView(int resId) {
		// Inflating with attachToRoot false gives the view the container's layout params without
		// adding it twice; the container is then made visible in case it starts out hidden.
		View v = LayoutInflater.from(getContext()).inflate(resId, actionContainer, false);
		actionContainer.addView(v);
		actionContainer.setVisibility(View.VISIBLE);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_layout:
			if (this.listener != null) {
				this.listener.refresh();
			}
			break;
		default:
			break;
		}
	}
}
