package com.sylerix.staffy.walkthedog.activity;

import android.view.ViewTreeObserver;

class ShareTopLeftPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    final ShareActivity activity;

    ShareTopLeftPreDrawListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    /**
     * Runs once: the listener removes itself and parks wxFriendView half a screen left and two
     * heights up. Returning false skips this frame.
     */
    @Override
    public boolean onPreDraw() {
        activity.wxFriendView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.wxFriendView.setTranslationX(- activity.screenWidth / 2);
        activity.wxFriendView.setTranslationY(- activity.wxFriendView.getHeight() * 2);
        return false;
    }
}
