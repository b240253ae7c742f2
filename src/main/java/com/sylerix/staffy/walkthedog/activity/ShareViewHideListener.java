package com.sylerix.staffy.walkthedog.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShareViewHideListener extends AnimatorListenerAdapter {
    final ShareActivity activity;

    ShareViewHideListener(ShareActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs once the hide animation ends. INVISIBLE keeps scanTipView's layout space, where GONE
     * would free it.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.scanTipView.setVisibility(View.INVISIBLE);
    }
}
