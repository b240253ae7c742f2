package app.dialog;

import android.view.animation.Animation;

import model.NotEstablishedEvent;

/**
 * Fires when the top slide ends: sends NotEstablishedEvent(true), then calls a() on the dialog.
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
        dt.c_2.a().e(
                new NotEstablishedEvent(true)
        );
        owner.a();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
