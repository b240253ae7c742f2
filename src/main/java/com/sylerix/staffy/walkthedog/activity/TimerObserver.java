/*
 * Observer of a Long tick stream that shows the formatted walk time and uploads a walk point on
 * each even tick. Completion and errors are ignored.
 */
package com.sylerix.staffy.walkthedog.activity;

import rx.Observer;
import app.utils.TimeFormatter;

class TimerObserver implements Observer {
    final MainActivity activity;

    TimerObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        onTimerTick((Long) o);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    public void onTimerTick(Long aLong) {
        if (activity.walkingView != null) {
            // The shown time adds duration to the tick value. For example, tick 30 with a duration
            // of 90 formats 120.
            activity.walkingView.setTime(TimeFormatter.formatDuration(aLong + activity.duration));
        }
        // Ticks 0, 2, 4 and so on upload a point, which is half of all ticks.
        if (aLong % 2 == 0) {
            activity.uploadWalkPoint();
        }
    }
}
