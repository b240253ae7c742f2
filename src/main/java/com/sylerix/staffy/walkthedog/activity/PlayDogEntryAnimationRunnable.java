/*
 * Runnable that starts the dog marker entry animation through the activity held by the callback
 * that created it.
 */
package com.sylerix.staffy.walkthedog.activity;

//初始化时狗狗定位点入场动画
class PlayDogEntryAnimationRunnable implements Runnable {
    final BottomCardLoadCallback callback;
    PlayDogEntryAnimationRunnable(BottomCardLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs from the post in BottomCardLoadCallback, after animLayout is attached.
        callback.activity.playDogEntryAnimation();
    }
}
