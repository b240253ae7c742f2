/*
 * Reads the red held by the chosen layout when it runs, not when it is built, so the value passed
 * to setRemove follows that red's type at that moment. For example, a red whose getType() returns
 * 2 gives 4. Exactly one of the two layout fields is non-null.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.view.View;

/**
 * Runs once a red bag layout's fly-away motion has ended: setRemove gets 1 for a red of type 0
 * and 4 for any other type. Each constructor sets one kind of layout.
 */
class FlyAwayTask implements Runnable {
    final SharRedFrameLayout sharRedLayout;
    final MeetRedFrameLayout meetRedLayout;
    final View view;

    FlyAwayTask(SharRedFrameLayout layout, View view) {
        this.sharRedLayout = layout;
        this.meetRedLayout = null;
        this.view = view;
    }

    FlyAwayTask(MeetRedFrameLayout layout, View view) {
        this.sharRedLayout = null;
        this.meetRedLayout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        if (sharRedLayout != null) {
            sharRedLayout.setRemove(sharRedLayout.red.getType() == 0 ? 1 : 4);
        } else {
            meetRedLayout.setRemove(meetRedLayout.red.getType() == 0 ? 1 : 4);
        }
    }
}
