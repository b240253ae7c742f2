/*
 * The layout must still be attached when this runs, since getParent() is cast to ViewGroup and
 * used without a check.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.view.ViewGroup;

/**
 * Takes the meet red popup off the map once its red is claimed.
 */
class CloseRedBagTask implements Runnable {
    final MeetRedFrameLayout layout;

    CloseRedBagTask(MeetRedFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        ((ViewGroup) layout.getParent()).removeView(layout);
    }
}
