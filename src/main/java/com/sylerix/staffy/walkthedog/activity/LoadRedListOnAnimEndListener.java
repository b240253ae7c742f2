/*
 * Chains a red packet list reload onto the end of an animation, so the request starts only after
 * the animation has played.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.animation.Animation;

/**
 * Reloads the red packet list once the animation ends. Start and repeat are ignored.
 */
class LoadRedListOnAnimEndListener implements Animation.AnimationListener {
    final MainActivity activity;

    LoadRedListOnAnimEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The reload is requested here and nowhere else in this listener, once for each end
        // callback the animation delivers.
        activity.loadRedList();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
