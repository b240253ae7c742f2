package com.sylerix.staffy.walkthedog.activity;

import rx.Observer;

/**
 * Subscriber of timer, asks the activity to reload surroundings on each tick.
 */
class TimerSubscriber implements Observer<Long> {

    final MainActivity activity;

    TimerSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Long aLong) {
        onTick(aLong);
    }


    /**
     * The tick value is ignored; every emission reloads surroundings. onError and onCompleted do
     * nothing, so the timer ends without notice.
     */
    public void onTick(Long tick) {
        activity.loadSurroundings();
    }
}
