package com.sylerix.staffy.walkthedog.activity;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        // The capture is taken before screenshotView leaves changeLayout.
        activity.shareToWeChat(activity.captureScreen());
        activity.changeLayout.removeView(activity.screenshotView);
    }
}
