package com.sylerix.staffy.walkthedog.activity;

import android.os.Message;

class PlaybackTickRunnable implements Runnable {
    final TrackDetilActivity activity;

    PlaybackTickRunnable(TrackDetilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps each tick as a what-1 message, so the step is handled through uiHandler.
        activity.uiHandler.sendMessage(Message.obtain(activity.uiHandler, 1));
    }
}
