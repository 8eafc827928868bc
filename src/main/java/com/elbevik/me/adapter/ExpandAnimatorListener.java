package com.elbevik.me.adapter;

import com.nineoldandroids.animation.Animator;

class ExpandAnimatorListener implements Animator.AnimatorListener {
  final StatusCommentAdapter owner;

  ExpandAnimatorListener(StatusCommentAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationStart(Animator animator) {

  }

  @Override
  public void onAnimationEnd(Animator animator) {
    // After the strip opens, reports its top edge as an on-screen y coordinate. Nothing is
    // reported when no listener is set.
    if (owner.listener != null) {
      int location[] = new int[2];
      owner.expandedContainer.getLocationOnScreen(location);
      owner.listener.onOffsetChanged(location[1]);
    }
  }

  @Override
  public void onAnimationCancel(Animator animator) {

  }

  @Override
  public void onAnimationRepeat(Animator animator) {

  }
}
