/*
 * Click handler that moves MainActivity from its confirm step into the dog-park establishing
 * layout. It shrinks confirmText and, through HideViewRunnable, removes it just before the shrink
 * ends. It slides bottomPanel up from below, makes the start and end time rows clickable and sets
 * firstEstablishStep. It then swaps the map icons in changeLayout and mapviewLayout for a
 * full-size establish image over a dark background.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylerix.staffy.walkthedog.R;

class EstablishParkClickListener implements View.OnClickListener {
    final MainActivity activity;

    EstablishParkClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // Both icons are removed first so changeLayout holds only the new image added at the end.
        activity.changeLayout.removeView(activity.establishRightIcon);
        activity.changeLayout.removeView(activity.establishLeftIcon);
        // Scales from full size to zero about the view's centre.
        ScaleAnimation scaleBigAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleBigAnim.setDuration(300);
        activity.confirmText.startAnimation(scaleBigAnim);
        // 270 ms is just under the 300 ms shrink, so confirmText is hidden and removed before the
        // shrink ends.
        new Handler().postDelayed(new HideViewRunnable(this), 270);
        FrameLayout.LayoutParams layout_panel = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout_panel.topMargin = activity.dpToPx(470);
        layout_panel.gravity = Gravity.CENTER_HORIZONTAL;
        activity.bottomPanel.setLayoutParams(layout_panel);
        // Starts 900 dp below its place and slides up over 600 ms after a 300 ms wait, so it
        // begins as the shrink ends; fillAfter keeps the final position.
        TranslateAnimation locationAnim = new TranslateAnimation(0, 0, activity.dpToPx(900), 0);
        locationAnim.setDuration(600);
        locationAnim.setStartOffset(300);
        locationAnim.setFillAfter(true);
        activity.bottomPanel.startAnimation(locationAnim);
        activity.startTimeLayout.setClickable(true);
        activity.endTimeLayout.setClickable(true);
        activity.firstEstablishStep = true;
        // changeLayout becomes 580 by 200 dp, 270 dp from the top, centred horizontally.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(activity.dpToPx(580), activity.dpToPx(200));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = activity.dpToPx(270);
        activity.changeLayout.setLayoutParams(layoutParams);
        activity.mapviewLayout.removeView(activity.bigMapIcon);
        activity.establishRightIcon = new ImageView(activity);
        activity.establishRightIcon.setImageResource(R.mipmap.establish_dog_park);
        // The new image fills changeLayout and is centre-cropped.
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.establishRightIcon.setLayoutParams(layoutParams3);
        activity.establishRightIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        activity.mapviewLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_s));
        activity.changeLayout.addView(activity.establishRightIcon);
    }
}
