/*
 * Runnable that closes PlaceRedActivity with a fade instead of the default window animation.
 */
package com.sylerix.staffy.walkthedog.activity;

class BagOutRunnable implements Runnable {
    final PlaceRedActivity activity;

    BagOutRunnable(PlaceRedActivity placeRedActivity) {
        activity = placeRedActivity;
    }

    @Override
    public void run() {
        // No bag is left, so the screen closes with a fade.
        activity.finish();
        // Called right after finish so the fade applies to this close.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
