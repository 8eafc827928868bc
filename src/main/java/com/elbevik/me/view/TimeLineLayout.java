/*
 * Moves a TranslatableLinearLayout wrapper vertically as a pull-to-refresh timeline list scrolls.
 * After inflation, a TimeLineScrollTracker on the list reports every scroll back into this layout.
 * A positive delta runs hideHeader, which animates the wrapper's offset to 0. A negative delta
 * runs showHeader, which animates the offset to the wrapper's height. Idle and fling events are
 * only passed on to an optional listener, and both animators are shared by these paths and
 * setAutoHideEnabled.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.animation.ValueAnimator;
import com.elbevik.me.R;

public class TimeLineLayout extends RelativeLayout implements TimeLineCallbacks{
	TranslatableLinearLayout translatableLayout;
	private boolean autoHideEnabled = true;
	private PullToRefreshListView listView;
	/**
	 * Each of the two methods cancels the other's animator before starting its own, so only one
	 * drives the offset at a time.
	 */
	private ValueAnimator showAnimator;
	private ValueAnimator hideAnimator;
	private TimeLineScrollTracker scrollTracker;
	TimeLineCallbacks listener;

	public TimeLineLayout(Context context) {
		this(context, null);
	}

	public TimeLineLayout(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public TimeLineLayout(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.translatableLayout = ((TranslatableLinearLayout) findViewById(R.id.listWrapper));
		this.listView = ((PullToRefreshListView) findViewById(R.id.list));
		this.scrollTracker = new TimeLineScrollTracker(this.listView);
		this.scrollTracker.setListener(this);
	}

	public void setListener(TimeLineCallbacks listener) {
		this.listener = listener;
	}

	/**
	 * Only a real change does anything. Turning auto-hide back on does not move the wrapper.
	 */
	public void setAutoHideEnabled(boolean enabled) {
		if (this.autoHideEnabled != enabled) {
			this.autoHideEnabled = enabled;
			// Turning auto-hide off resets the offset to 0 at once, without animating. A running
			// animation is cancelled first, so it neither moves nor hides the bar afterwards.
			if (!enabled) {
				if (this.showAnimator != null) this.showAnimator.cancel();
				if (this.hideAnimator != null) this.hideAnimator.cancel();
				this.translatableLayout.setVisibility(View.VISIBLE);
				this.translatableLayout.setOffsetY(0);
			}
		}
	}

	public void showHeader() {
		// A running hide is dropped so it stops writing the offset while the show takes over.
		if ((this.hideAnimator != null) && (this.hideAnimator.isRunning())) {
			this.hideAnimator.cancel();
			this.hideAnimator = null;
		}

		// A show already running is left to finish rather than restarted by every scroll event.
		// Nothing starts when the offset already equals the height.
		if ((this.showAnimator == null) || (!this.showAnimator.isRunning())) {
			int offset = this.translatableLayout.getHeight();
			if (this.translatableLayout.getOffsetY() != offset) {
				this.translatableLayout.setVisibility(View.VISIBLE);
				// Starts from the current offset, so a show that interrupts a half-done hide of a
				// 120 px wrapper runs from, say, 40 to 120.
				this.showAnimator = ValueAnimator.ofInt(translatableLayout.getOffsetY(), offset);
				this.showAnimator.setDuration(300L);
				this.showAnimator.addUpdateListener(new TimeLineShowUpdateListener(this));
				this.showAnimator.addListener(new TimeLineHideListener(this));
				this.showAnimator.start();
			}
		}
	}

	public void hideHeader() {
		if ((this.showAnimator != null) && (this.showAnimator.isRunning())) {
			this.showAnimator.cancel();
			this.showAnimator = null;
		}
		// Runs only when no hide is in progress and the offset is not already 0.
		if (((this.hideAnimator == null) || (!this.hideAnimator.isRunning())) 
				&& (this.translatableLayout.getOffsetY() != 0)) {
			this.translatableLayout.setVisibility(View.VISIBLE);
			this.hideAnimator = ValueAnimator.ofInt(translatableLayout.getOffsetY(), 0);
			this.hideAnimator.setDuration(300L);
			this.hideAnimator.addUpdateListener(new TimeLineHideUpdateListener(this));
			this.hideAnimator.start();
		}
	}

	public void onScrolled(int delta, int offset, boolean estimated) {
		// Zero deltas are ignored, and with auto-hide off neither animation starts.
		if ((this.autoHideEnabled) && (delta != 0)) {
			if (delta > 0)
				hideHeader();
			else
				showHeader();
		}
	}

	public void onScrollIdle() {
		if (this.listener != null)
			this.listener.onScrollIdle();
	}

	public void onFling(int delta) {
		if (this.listener != null)
			this.listener.onFling(delta);
	}
}
