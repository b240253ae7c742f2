/*
 * Delayed task posted by FinishButtonClickListener that puts the walking panel's finish buttons
 * back at rest. It sets the confirm label to "结束" and animates both buttons to translationX 0 over
 * 600 ms. It reaches the activity through two owner links.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.animation.ObjectAnimator;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

class HideFinishButtonsDelayedRunnable implements Runnable {
    final FinishButtonClickListener owner;

    HideFinishButtonsDelayedRunnable(FinishButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((TextView)owner.owner.outerActivity.walkingView.findViewById(R.id.start_bt_finish_sure)).setText("结束");
        // The cancel button starts at +dpToPx(150) and the confirm button at -dpToPx(150), the
        // offsets ShowFinishButtonsRunnable leaves them at.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(owner.owner.outerActivity.walkingView.findViewById(R.id.start_walk_fin_cancel),"translationX", owner.owner.outerActivity.dpToPx(150),0f);
        objectAnimator.setDuration(600).start();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(owner.owner.outerActivity.walkingView.findViewById(R.id.start_bt_finish_sure),"translationX", -owner.owner.outerActivity.dpToPx(150),0f);
        objectAnimator2.setDuration(600).start();
    }
}
