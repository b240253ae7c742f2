/*
 * Runs ShareActivity.animateButtonsToCenter(false) when run, so that animation can be posted for
 * later.
 */
package com.sylerix.staffy.walkthedog.activity;

class ShareRevealRunnable implements Runnable{
    final ShareActivity activity;

    ShareRevealRunnable(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public void run() {
        activity.animateButtonsToCenter(false);
    }
}
