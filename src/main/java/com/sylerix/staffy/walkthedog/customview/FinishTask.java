package com.sylerix.staffy.walkthedog.customview;

import android.view.ViewGroup;

/**
 * Takes the share red overlay off the screen once its red is claimed.
 */
class FinishTask implements Runnable {
    final SharRedFrameLayout layout;

    FinishTask(SharRedFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        ((ViewGroup) layout.getParent()).removeView(layout);
    }
}
