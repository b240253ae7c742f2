/*
 * Tracks each heart's start and end: it raises the owner's running count on start, and on end
 * posts a RemoveViewTask to the owner's handler and lowers the count.
 */
package ui.heart;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class HeartAnimationListener implements Animation.AnimationListener {
    final BezierHeartAnimation owner;
    final ViewGroup group;
    final View view;

    HeartAnimationListener(BezierHeartAnimation owner, ViewGroup group, View view) {
        this.owner = owner;
        this.group = group;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.runningCount.incrementAndGet();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the removal to a later turn of the main loop, after this callback
        // returns.
        owner.handler.post(new RemoveViewTask(this));
        owner.runningCount.decrementAndGet();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
