/*
 * Task that gives the track detail screen's changeLayout new full-size FrameLayout params with a
 * bottom margin, replacing whatever params it had.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;

class ResizeChangeLayoutRunnable implements Runnable {
    final TrackDetilActivity activity;

    ResizeChangeLayoutRunnable(TrackDetilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams changeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT with a 470 dp bottom margin makes changeLayout fill its parent except the
        // bottom 470 dp.
        changeParams.bottomMargin = activity.dpToPx(470);
        // Assigning new params makes changeLayout lay out again with the margin.
        activity.changeLayout.setLayoutParams(changeParams);
    }
}
