/*
 * One-time pre-draw hook for the entry animation frame: sets its starting offset and double scale
 * before it is first drawn.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.ViewTreeObserver;

class OnPreDrawScaleListener implements ViewTreeObserver.OnPreDrawListener {
    final BottomCardLoadCallback callback;

    OnPreDrawScaleListener(BottomCardLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so this runs only for the first draw pass.
        callback.activity.animLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // Half the map height minus the frame height. For example, a 1600 px map and a 330 px
        // frame give 800 - 330 = 470 px downward.
        callback.activity.animLayout.setTranslationY(callback.activity.mapviewLayout.getHeight() / 2 - callback.activity.animLayout.getHeight());//初始化位置
        callback.activity.animLayout.setScaleX(2);
        callback.activity.animLayout.setScaleY(2);
        // Returning false cancels this draw pass, so the first frame drawn already uses the new
        // offset and scale.
        return false;
    }
}
