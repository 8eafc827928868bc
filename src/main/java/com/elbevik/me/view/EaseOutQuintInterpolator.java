package com.elbevik.me.view;

import android.view.animation.Interpolator;

/**
 * An easing interpolator using a quintic function.
 */
class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(final float t) {
        final float inv = t - 1f;
        // Computes (t - 1)^5 + 1. It maps 0 to 0 and 1 to 1, and t = 0.5 gives 0.96875.
        return inv * inv * inv * inv * inv + 1;
    }
}
