/*
 * Follow-up task that SlideOutClickListener posts with a 1000 ms delay. It resets the walk area,
 * then reloads the red-packet list.
 */
package com.sylerix.staffy.walkthedog.activity;

class ResetAfterSlideRunnable implements Runnable {
    final SlideOutClickListener owner;

    ResetAfterSlideRunnable(SlideOutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.resetWalkArea();
        owner.activity.loadRedList();
    }
}
