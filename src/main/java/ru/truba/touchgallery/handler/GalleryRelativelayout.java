/*
 * Watches touches passing through the gallery layout to toggle the overlay controls, and returns
 * the superclass result so the children still get those touches. A single tap shows hidden
 * controls after a short delay, or hides visible ones. The timed work is posted to an
 * AnimationHandler, which starts the bar slides and sets state. This layout, as the listener of
 * those slides, then schedules an auto-hide or makes the controls gone. While a slide runs, state
 * is not idle and taps are ignored.
 */
package ru.truba.touchgallery.handler;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.elbevik.me.R;

public class GalleryRelativelayout extends RelativeLayout implements Animation.AnimationListener {

	final int animationDuration = 300;

	private final int showDelay = 300;
	private final int autoHideDelay = 2000;
	private final int tapTimeout = ViewConfiguration.getTapTimeout();

	private long downTime;
	private long previousDownTime;

	private final int stateIdle = 0;
	final int stateShowing = 1;
	final int stateHiding = 2;

	int state = stateIdle;

	private Handler handler = new AnimationHandler(this);

	View topBar;
	View bottomBar;
	View controlsView;

	public GalleryRelativelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		bindViews();
	}

	private void bindViews() {
		/* hide button content */
		controlsView = findViewById(R.id.controls);
		topBar = controlsView.findViewById(R.id.topBar);
		bottomBar = controlsView.findViewById(R.id.bottomBar);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			previousDownTime = downTime;
			downTime = System.currentTimeMillis();

			// A new touch cancels a show that is still waiting out its delay, so the second touch
			// of a quick double tap undoes the first.
			handler.removeMessages(AnimationHandler.ID_SHOW_CONTROLS);
			break;
		case MotionEvent.ACTION_UP: {
			long currentTime = System.currentTimeMillis();

			// a short touch that is not part of a quick double tap
			boolean isTap = false;
			if (currentTime - downTime <= tapTimeout) {
				// Example: a down at 1000 ms after a down at 800 ms is 200 ms apart, which is not
				// over 300, so it counts as part of a double tap and is ignored.
				if (downTime - previousDownTime > showDelay) {
					isTap = true;
				}
			}

			float y = event.getY();
			int barHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
			boolean isCenter = (y >= barHeight && y <= (getHeight() - barHeight)) ? true
					: false;
			if (isTap && state == stateIdle) {
				if (controlsView.getVisibility() != View.VISIBLE) {
					handler.removeMessages(AnimationHandler.ID_SHOW_CONTROLS);
					handler.sendEmptyMessageDelayed(AnimationHandler.ID_SHOW_CONTROLS, showDelay);
				} else {
					// A tap between the bars hides the controls at once. A tap within one bar
					// height of the top or bottom only restarts the 2 s auto-hide.
					long delay = (isCenter) ? 0 : autoHideDelay;
					handler.removeMessages(AnimationHandler.ID_HIDE_CONTROLS);
					handler.sendEmptyMessageDelayed(AnimationHandler.ID_HIDE_CONTROLS, delay);
				}
			}
		}
			break;
		}

		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void onAnimationStart(Animation animation) { }

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both bars' slides report here. The first end does the work and resets state to idle, so
		// the second end finds idle and changes nothing.
		if (state == stateShowing) {
			handler.removeMessages(AnimationHandler.ID_HIDE_CONTROLS);
			handler.sendEmptyMessageDelayed(AnimationHandler.ID_HIDE_CONTROLS, autoHideDelay);
		} else if (state == stateHiding) {
			controlsView.setVisibility(View.GONE);
		}

		state = stateIdle;
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }
}
