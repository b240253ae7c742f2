/*
 * Animator listener that, when the animation ends, hides the given view with GONE and then calls
 * shakeHeadImage on the activity; start, cancel and repeat do nothing.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.animation.Animator;
import android.view.View;

class HideOnAnimEndListener implements Animator.AnimatorListener{
    final RedListActivity activity;
    final View view;

    HideOnAnimEndListener(RedListActivity redListActivity, View view) {
        activity = redListActivity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        activity.shakeHeadImage();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
