/*
 * Runnable that closes RedListActivity with a fade in place of the default window transition.
 */
package com.sylerix.staffy.walkthedog.activity;

class ExitRunnable implements Runnable {
    final RedListActivity activity;

    ExitRunnable(RedListActivity redListActivity) {
        activity = redListActivity;
    }

    @Override
    public void run() {
        // Every packet is open by now, so the screen just closes with a fade.
        activity.finish();
        // Must follow finish to affect the closing animation.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
