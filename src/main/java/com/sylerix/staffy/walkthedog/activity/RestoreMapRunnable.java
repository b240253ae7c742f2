package com.sylerix.staffy.walkthedog.activity;

//初始化时狗狗定位点入场动画
class RestoreMapRunnable implements Runnable {
    final BottomCardLoadCallback callback;
    RestoreMapRunnable(BottomCardLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs from the post in BottomCardLoadCallback, after animLayout is attached.
        callback.activity.startDogUpdateTimer();
    }
}
