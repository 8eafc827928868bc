package com.elbevik.me.adapter;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class HeightUpdateListener3 implements ValueAnimator.AnimatorUpdateListener {
  final CommentAdapter2 owner;

  HeightUpdateListener3(CommentAdapter2 owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    int value = (Integer) valueAnimator.getAnimatedValue();

    ViewGroup.LayoutParams params = owner.expandedContainer.getLayoutParams();
    // setLayoutParams is called again because that call requests a new layout; changing the height
    // field alone would not.
    params.height = value;
    owner.expandedContainer.setLayoutParams(params);
  }
}
