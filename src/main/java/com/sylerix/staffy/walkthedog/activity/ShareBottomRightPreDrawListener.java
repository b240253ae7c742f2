package com.sylerix.staffy.walkthedog.activity;

import android.view.ViewTreeObserver;

class ShareBottomRightPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    final ShareActivity activity;

    ShareBottomRightPreDrawListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    /**
     * Runs once: it removes itself and parks the view half a screen right and two wxFriendView
     * heights down. Returning false skips this frame.
     */
    @Override
    public boolean onPreDraw() {
        activity.copyLinkView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.copyLinkView.setTranslationX(activity.screenWidth / 2);
        activity.copyLinkView.setTranslationY(activity.wxFriendView.getHeight() * 2);
        return false;
    }
}
