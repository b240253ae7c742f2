/*
 * Task that captures MainActivity's screen, shares the image to WeChat, then detaches the
 * temporary screenshotView from changeLayout.
 */
package com.sylerix.staffy.walkthedog.activity;

class ShareToWeChatRunnable implements Runnable {
    final MainActivity activity;

    ShareToWeChatRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        // The capture is taken before screenshotView leaves changeLayout.
        activity.shareToWeChat(activity.captureScreen());
        activity.changeLayout.removeView(activity.screenshotView);
    }
}
