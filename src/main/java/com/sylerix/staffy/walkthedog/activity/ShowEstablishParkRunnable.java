/*
 * Task that switches the map screen to the dog-park establish look. It sizes changeLayout to a
 * centred 580 by 200 dp box and fills it with a dog-park image held in establishLeftIcon. It also
 * sets the map layout background to black_s and hides the walk overlays.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylerix.staffy.walkthedog.R;

class ShowEstablishParkRunnable implements Runnable {
    final MainActivity activity;

    ShowEstablishParkRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(activity.dpToPx(580), activity.dpToPx(200));
        layoutParams.gravity = Gravity.CENTER;
        activity.changeLayout.setLayoutParams(layoutParams);
        activity.establishLeftIcon = new ImageView(activity);
        activity.establishLeftIcon.setImageResource(R.mipmap.establish_dog_park);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT makes the image fill the 580x200 dp box. CENTER_CROP scales the image to
        // cover the box and crops whatever overflows.
        activity.establishLeftIcon.setLayoutParams(params);
        activity.establishLeftIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        activity.mapviewLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_s));
        activity.changeLayout.addView(activity.establishLeftIcon);
        activity.hideWalkOverlays();
    }
}
