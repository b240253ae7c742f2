/*
 * Links the end of NotEstablishedDialog's 800 ms top slide to a bus event and a close. The start
 * and repeat callbacks do nothing.
 */
package app.dialog;

import android.view.animation.Animation;

import events.NotEstablishedEvent;
import de.greenrobot.event.EventBus;

/**
 * Fires when the top slide ends: sends NotEstablishedEvent(true), then calls dismiss() on the dialog.
 */
class NotEstablishedAnimationListener implements Animation.AnimationListener {
    final NotEstablishedDialog owner;

    NotEstablishedAnimationListener(NotEstablishedDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        EventBus.getDefault().post(
                new NotEstablishedEvent(true)
        );
        // dismiss() comes after the post, so the event is on the bus before the dialog starts
        // closing.
        owner.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
