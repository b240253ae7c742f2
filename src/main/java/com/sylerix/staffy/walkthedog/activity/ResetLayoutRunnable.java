/*
 * Returns MainActivity from establish mode to the normal map, reaching the activity through the
 * RestoreMapClickListener it holds. It resets changeLayout to full-screen centred parameters and
 * clears establishMode. It then detaches the establishment views, including confirmText, and
 * empties bottomPanel. Finally it shows the head, the red icon, the place-create text and, when
 * they exist, the start button and walking view.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Leaves establish mode and restores the normal map layout.
 */
class ResetLayoutRunnable implements Runnable {

    final RestoreMapClickListener outer;

    ResetLayoutRunnable(RestoreMapClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        outer.activity.changeLayout.setLayoutParams(layoutParams);
        outer.activity.establishMode = false;
        outer.activity.notStartLocationLayout.setVisibility(View.VISIBLE);
        outer.activity.changeModeText.setVisibility(View.VISIBLE);
        // removeView ignores a view that is not a child, so these calls work whichever
        // establishment views are currently attached.
        outer.activity.mapviewLayout.removeView(outer.activity.bottomPanel);
        outer.activity.mapviewLayout.removeView(outer.activity.titleView);
        outer.activity.mapviewLayout.removeView(outer.activity.establishLeftIcon);
        outer.activity.mapviewLayout.removeView(outer.activity.establishRightIcon);
        outer.activity.mapviewLayout.removeView(outer.activity.bigMapIcon);
        outer.activity.mapviewLayout.removeView(outer.activity.confirmText);
        outer.activity.bottomPanel.removeAllViews();
        // The side icons are also removed from changeLayout in case they are held there.
        outer.activity.changeLayout.removeView(outer.activity.establishLeftIcon);
        outer.activity.changeLayout.removeView(outer.activity.establishRightIcon);
        outer.activity.headLayout.setVisibility(View.VISIBLE);
        outer.activity.redIcon.setVisibility(View.VISIBLE);
        // The red count comes back only if redCountVisible is set.
        if (outer.activity.redCountVisible)
            outer.activity.redNumText.setVisibility(View.VISIBLE);
        outer.activity.placeCreateText.setVisibility(View.VISIBLE);
        // startButton and walkingView can be null, so each is shown only when it exists.
        if (outer.activity.startButton != null)
            outer.activity.startButton.setVisibility(View.VISIBLE);
        if (outer.activity.walkingView != null)
            outer.activity.walkingView.setVisibility(View.VISIBLE);
    }
}
