package com.sylerix.staffy.walkthedog.activity;

/**
 * Defers endWalk so it can be posted to a Handler.
 */
class ScheduledRefreshRunnable implements Runnable {
    final WalkToggleClickListener owner;

    ScheduledRefreshRunnable(WalkToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.outerActivity.endWalk();
    }
}
