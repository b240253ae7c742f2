/*
 * Click handler that closes the walk-end screen. It sets the drawer background to #4A4A4A, clears
 * walkEnded, makes changeLayout fill its parent again, and slides the finish and share bottom
 * views down 1100 dp over 500 ms. After 1000 ms, ResetAfterSlideRunnable resets the walk area and
 * reloads the red packets.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

class SlideOutClickListener implements View.OnClickListener {
    final MainActivity activity;

    SlideOutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.drawerLayout != null) {
            activity.drawerLayout.setBackgroundColor(Color.parseColor("#4A4A4A"));
        }
        activity.walkEnded = false;
        // Plain MATCH_PARENT params drop margins set earlier, such as the 470 dp bottom margin
        // from ShowRedPacketRunnable.
        FrameLayout.LayoutParams changeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        activity.changeLayout.setLayoutParams(changeLayoutParams);
        if (activity.finishBottomView != null) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, activity.dpToPx(1100));
            translateAnimation.setDuration(500);
            // setFillAfter keeps the view drawn at its slid-out place after the animation ends. A
            // view animation moves only the drawing, not the layout position.
            translateAnimation.setFillAfter(true);
            activity.finishBottomView.startAnimation(translateAnimation);
        }
        if (activity.shareBottomView != null) {
            TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, activity.dpToPx(1100));
            translateAnimation2.setDuration(500);
            translateAnimation2.setFillAfter(true);
            activity.shareBottomView.startAnimation(translateAnimation2);
        }
        // The 1000 ms delay outlasts the 500 ms slides.
        new Handler().postDelayed(new ResetAfterSlideRunnable(this), 1000);
    }
}
