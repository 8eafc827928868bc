/*
 * Dismisses the held ProfileLayout whenever the view tree this listener is registered with reports
 * a global layout pass.
 */
package com.elbevik.me;

import android.view.ViewTreeObserver;

class ProfileGlobalLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final ProfileLayout layout;

    ProfileGlobalLayoutListener(ProfileLayout profileLayout) {
        this.layout = profileLayout;
    }

    @Override
    public void onGlobalLayout() {
        this.layout.dismiss();
    }
}
