/*
 * Its empty start and repeat callbacks leave only onAnimationEnd for subclasses to implement.
 */
package com.elbevik.me.util;

import android.view.animation.Animation;

/**
 * An animation listener for subclasses that only act when the animation ends.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
