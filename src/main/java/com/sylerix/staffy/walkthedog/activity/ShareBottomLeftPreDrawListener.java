package com.sylerix.staffy.walkthedog.activity;

import android.view.ViewTreeObserver;

class ShareBottomLeftPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    final ShareActivity activity;

    ShareBottomLeftPreDrawListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    /**
     * Runs once: it removes itself and parks the view half a screen left and two wxFriendView heights
     * down. Returning false skips this frame.
     */
    @Override
    public boolean onPreDraw() {
        activity.qrcodeView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.qrcodeView.setTranslationX(- activity.screenWidth / 2);
        activity.qrcodeView.setTranslationY(activity.wxFriendView.getHeight() * 2);
        return false;
    }
}
