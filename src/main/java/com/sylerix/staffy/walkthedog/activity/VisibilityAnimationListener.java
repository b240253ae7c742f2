/*
 * Animation listener that acts only when an animation ends. It hides the message count text when
 * msgCount is 0 and shows it for any other value, a negative one included.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    VisibilityAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.msgCount == 0) {
            activity.msgNumText.setVisibility(View.GONE);
        } else {
            activity.msgNumText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
