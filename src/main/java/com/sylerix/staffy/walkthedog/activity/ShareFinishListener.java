/*
 * Closes ShareActivity when the animation it listens to ends, passing 0 for both transitions so
 * that no window animation plays.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShareFinishListener extends AnimatorListenerAdapter {
    final ShareActivity activity;

    ShareFinishListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
