/*
 * Task that reveals the walking panel's finish buttons. After setting the confirm label to "结束",
 * it slides the cancel button 150 dp right and the confirm button 150 dp left over 600 ms. The two
 * hide runnables animate the reverse.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.animation.ObjectAnimator;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

class ShowFinishButtonsRunnable implements Runnable {
    final WalkToggleClickListener owner;

    ShowFinishButtonsRunnable(WalkToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((TextView)owner.outerActivity.walkingView.findViewById(R.id.start_bt_finish_sure)).setText("结束");
        // Each animation gives 0 as its start value, so it begins from the resting position
        // whatever offset was left before.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(owner.outerActivity.walkingView.findViewById(R.id.start_walk_fin_cancel),"translationX",0f, owner.outerActivity.dpToPx(150));
        objectAnimator.setDuration(600).start();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(owner.outerActivity.walkingView.findViewById(R.id.start_bt_finish_sure),"translationX",0f, -owner.outerActivity.dpToPx(150));
        objectAnimator2.setDuration(600).start();
    }
}
