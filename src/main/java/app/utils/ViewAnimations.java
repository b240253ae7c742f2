/*
 * Makes a hidden view visible and slides it horizontally into its laid-out position over a fixed
 * duration.
 */
package app.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 常用 View 动画。
 */
public class ViewAnimations {

    /**
     * Shared slide length in milliseconds.
     */
    private static final long SLIDE_DURATION_MS = 500;

    /**
     * Makes view visible and slides it in from one own width to the left back to its place.
     */
    public static void slideInFromLeft(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(SLIDE_DURATION_MS);
        // Fill-after keeps the view at the end offset of zero once the animation completes,
        // instead of snapping back to the start transform.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
