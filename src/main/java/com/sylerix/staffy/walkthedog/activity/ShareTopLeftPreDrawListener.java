package com.sylerix.staffy.walkthedog.activity;

import android.view.ViewTreeObserver;

class ShareTopLeftPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    final ShareActivity activity;

    ShareTopLeftPreDrawListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    /**
     * Runs once: the listener removes itself and parks initViews half a screen left and two
     * heights up. Returning false skips this frame.
     */
    @Override
    public boolean onPreDraw() {
        activity.initViews.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.initViews.setTranslationX(- activity.screenWidth / 2);
        activity.initViews.setTranslationY(- activity.initViews.getHeight() * 2);
        return false;
    }
}
