package com.sylerix.staffy.walkthedog.activity;

import android.view.ViewTreeObserver;

class ShareTopRightPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    final ShareActivity activity;

    ShareTopRightPreDrawListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    /**
     * Runs once: it removes itself and parks the button half a screen right and two wxFriendView
     * heights up. Returning false skips this frame.
     */
    @Override
    public boolean onPreDraw() {
        activity.shareWeixinCircle.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.shareWeixinCircle.setTranslationX(activity.screenWidth / 2);
        activity.shareWeixinCircle.setTranslationY(- activity.wxFriendView.getHeight() * 2);
        return false;
    }
}
