/*
 * Animates StatusCommentAdapter's expanded container by writing each animated integer into its
 * layout height, so the container grows or shrinks frame by frame.
 */
package com.elbevik.me.adapter;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class CommentHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final StatusCommentAdapter owner;

  CommentHeightUpdateListener(StatusCommentAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // The animator must produce int values, because any other type fails this cast.
    int value = (Integer) valueAnimator.getAnimatedValue();

    ViewGroup.LayoutParams params = owner.expandedContainer.getLayoutParams();
    // setLayoutParams is called again because that call requests a new layout; changing the height
    // field alone would not.
    params.height = value;
    owner.expandedContainer.setLayoutParams(params);
  }
}
