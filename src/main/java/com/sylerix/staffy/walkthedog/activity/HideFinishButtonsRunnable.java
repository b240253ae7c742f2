/*
 * Task that puts the walking panel's finish buttons back at rest. It sets the confirm label to
 * "结束" and animates both buttons to translationX 0 over 600 ms.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.animation.ObjectAnimator;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

class HideFinishButtonsRunnable implements Runnable {
    final WalkToggleClickListener owner;

    HideFinishButtonsRunnable(WalkToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((TextView)owner.outerActivity.walkingView.findViewById(R.id.start_bt_finish_sure)).setText("结束");
        // walkingView must be non-null when this runs. Each button starts from the ±dpToPx(150)
        // offset that ShowFinishButtonsRunnable slides it to.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(owner.outerActivity.walkingView.findViewById(R.id.start_walk_fin_cancel),"translationX", owner.outerActivity.dpToPx(150),0f);
        objectAnimator.setDuration(600).start();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(owner.outerActivity.walkingView.findViewById(R.id.start_bt_finish_sure),"translationX", -owner.outerActivity.dpToPx(150),0f);
        objectAnimator2.setDuration(600).start();
    }
}
