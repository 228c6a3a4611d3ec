/*
 * Listener for a page slide animation; only the end of the animation does anything.
 */
package com.welvaren.sdk.base.login;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of a page slide: the old page is hidden and pages may switch again.
 */
class SwitchAnimationListener implements Animation.AnimationListener {
    final LoginManager manager;
    final View oldView;
    final View newView;

    SwitchAnimationListener(LoginManager manager, View oldView, View newView) {
        this.manager = manager;
        this.oldView = oldView;
        this.newView = newView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The old page stays visible for the whole slide and is hidden only once it has moved out.
        oldView.setVisibility(View.GONE);
        // Cleared only here, after the old page is gone, so the flag stays set for the whole
        // slide.
        manager.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
