/*
 * Removes the share bottom view, finish bottom and top views and close layout from mapviewLayout,
 * skipping any that are null.
 */
package com.sylerix.staffy.walkthedog.activity;

//清除地图覆盖物(红色边框、结束底部等)
class ClearOverlayViewsRunnable implements Runnable {
    final MainActivity activity;
    ClearOverlayViewsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.shareBottomView != null) {
            activity.mapviewLayout.removeView(activity.shareBottomView);
            // Only shareBottomView's field is cleared. The other three keep their references after
            // removal, so their null checks still pass on a later run.
            activity.shareBottomView = null;
        }
        if (activity.finishBottomView != null) {
            activity.mapviewLayout.removeView(activity.finishBottomView);
        }
        if (activity.finishTopView != null) {
            activity.mapviewLayout.removeView(activity.finishTopView);
        }
        if (activity.closeLayout != null) {
            activity.mapviewLayout.removeView(activity.closeLayout);
        }
    }
}
