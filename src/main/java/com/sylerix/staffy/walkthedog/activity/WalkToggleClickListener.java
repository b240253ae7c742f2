/*
 * Handles the walk start/stop button of the main screen. Turning walkStartEnabled off posts
 * ShowFinishButtonsRunnable and sets the cancel view's listener; turning it on posts
 * HideFinishButtonsRunnable and then EndWalkRunnable.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Handler;
import android.view.View;

import com.sylerix.staffy.walkthedog.R;

import app.utils.ClickGuard;

/**
 * Toggles walkStartEnabled immediately, then posts the button changes 100 ms later.
 */
class WalkToggleClickListener implements View.OnClickListener {
    final MainActivity outerActivity;

    WalkToggleClickListener(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick()) {

            if (outerActivity.walkStartEnabled) {
                outerActivity.walkStartEnabled = false;

                // new Handler() binds to the calling thread's looper, the main thread here, so the
                // runnable runs on the UI thread.
                Handler handler1 = new Handler();
                handler1.postDelayed(new ShowFinishButtonsRunnable(this), 100);

                //结束按钮
                outerActivity.walkingView.findViewById(R.id.start_walk_fin_cancel)
                        .setOnClickListener(new FinishButtonClickListener(this));

            } else {
                outerActivity.walkStartEnabled = true;

                Handler handler1 = new Handler();
                handler1.postDelayed(new HideFinishButtonsRunnable(this), 100);

                Handler handler = new Handler();
                // At 700 ms EndWalkRunnable runs 600 ms after the hide runnable, so the two happen
                // in that order.
                handler.postDelayed(new EndWalkRunnable(this), 700);
            }
        }
    }
}
