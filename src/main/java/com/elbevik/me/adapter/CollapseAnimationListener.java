/*
 * Completes a StatusAdapter collapse: when the height animation ends, the adapter's expanding view
 * is set to GONE so the zero-height strip takes no layout space.
 */
package com.elbevik.me.adapter;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class CollapseAnimationListener implements Animator.AnimatorListener {

    final StatusAdapter adapter;

    CollapseAnimationListener(StatusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // expandingView is read when the animation ends. StatusAdapter ends any running animator
        // before reassigning that field, so this still reaches the collapsed row.
        this.adapter.expandingView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
