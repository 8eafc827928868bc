/*
 * Runs the slide animations for the gallery's top and bottom bars when the owning layout posts a
 * show or hide message. It also records in the owner's state which kind of slide is running, so
 * the owner's animation listener can finish the step.
 */
package ru.truba.touchgallery.handler;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.elbevik.me.R;

class AnimationHandler extends Handler {

	/**
	 * Message codes that the owning layout posts, usually delayed, and removes again to cancel a
	 * pending show or hide.
	 */
	static final int ID_SHOW_CONTROLS = 1;
	static final int ID_HIDE_CONTROLS = 2;
	
	 final GalleryRelativelayout owner;
	
	AnimationHandler(GalleryRelativelayout owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		int barHeight = owner.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
		switch (msg.what) {
		case ID_SHOW_CONTROLS:
			owner.controlsView.setVisibility(View.VISIBLE);
			// Slides the top bar down into place from one bar height above it; with a 48 px bar it
			// starts at y = -48 and ends at 0.
			TranslateAnimation topBarShowAnimation = new TranslateAnimation(0, 0, -barHeight, 0);
			topBarShowAnimation.setAnimationListener(owner);
			topBarShowAnimation.setDuration(owner.animationDuration);
			owner.topBar.startAnimation(topBarShowAnimation);
			
			TranslateAnimation bottomBarShowAnimation = new TranslateAnimation(0, 0, barHeight, 0);
			bottomBarShowAnimation.setAnimationListener(owner);
			bottomBarShowAnimation.setDuration(owner.animationDuration);
			owner.bottomBar.startAnimation(bottomBarShowAnimation);

			// The owner's onAnimationEnd reads this state.
			owner.state = owner.stateShowing;
			break;
		case ID_HIDE_CONTROLS:
			// Hide slides run the other way and end one bar height past each edge; the controls
			// stay visible until the owner sets them gone when the slide ends.
			TranslateAnimation topBarHideAnimation = new TranslateAnimation(0, 0, 0, -barHeight);
			topBarHideAnimation.setAnimationListener(owner);
			topBarHideAnimation.setDuration(owner.animationDuration);
			owner.topBar.startAnimation(topBarHideAnimation);

			TranslateAnimation bottomHideAnimation = new TranslateAnimation(0, 0, 0, barHeight);
			bottomHideAnimation.setAnimationListener(owner);
			bottomHideAnimation.setDuration(owner.animationDuration);
			owner.bottomBar.startAnimation(bottomHideAnimation);

			owner.state = owner.stateHiding;
			break;
		}
	}
	}
