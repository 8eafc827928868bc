/*
 * Hides the owning adapter's expanded container once a collapse animation ends, so the container
 * stays visible while it animates and leaves the layout only afterwards; the start, cancel and
 * repeat callbacks do nothing.
 */
package com.elbevik.me.adapter;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class CollapseAnimatorListener implements Animator.AnimatorListener {
  final StatusCommentAdapter owner;

  CollapseAnimatorListener(StatusCommentAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationStart(Animator animator) {

  }

  @Override
  public void onAnimationEnd(Animator animator) {
    owner.expandedContainer.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationCancel(Animator animator) {

  }

  @Override
  public void onAnimationRepeat(Animator animator) {

  }
}
