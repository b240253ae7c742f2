/*
 * Runnable that ends the walk on MainActivity, reached through the owning click listener's
 * outerActivity field.
 */
package com.sylerix.staffy.walkthedog.activity;

/**
 * Defers endWalk so it can be posted to a Handler.
 */
class EndWalkRunnable implements Runnable {
    final WalkToggleClickListener owner;

    EndWalkRunnable(WalkToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.outerActivity.endWalk();
    }
}
