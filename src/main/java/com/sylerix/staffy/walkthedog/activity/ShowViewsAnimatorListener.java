/*
 * When the entry animation ends, shows the map and the location header. It schedules two follow-up
 * steps, each of which reaches the activity through this listener.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

//初始化时狗狗定位点入场动画(2秒)
class ShowViewsAnimatorListener extends AnimatorListenerAdapter {
    final MainActivity activity;
    ShowViewsAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.mapView.setVisibility(View.VISIBLE);
        activity.locationHeadView.setVisibility(View.VISIBLE);
        // Both delays count from the animation end. The offline-city check at 300 ms comes before
        // the camera move at 2000 ms.
        new Handler().postDelayed(new MoveCameraToDogRunnable(this), 2000);
        new Handler().postDelayed(new ShowCityRunnable(this), 300);
    }
}
