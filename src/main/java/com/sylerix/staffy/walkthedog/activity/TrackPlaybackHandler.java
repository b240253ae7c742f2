package com.sylerix.staffy.walkthedog.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TrackPlaybackHandler extends Handler {
    final TrackDetilActivity activity;

    TrackPlaybackHandler(TrackDetilActivity activity) {
        this.activity = activity;
    }

    /**
     * what 1 advances the seek bar one step and reposts playRunnable every 500 ms until the bar
     * reaches max. what 2 moves avatarMarker to trackPoints[arg1].
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int process = activity.seekBar.getProgress();
            Log.i("aaa", "" + process);
            if (process != activity.seekBar.getMax()) {
                process++;
                activity.seekBar.setProgress(process);
                activity.playHandler.postDelayed(activity.playRunnable, 500L);
            } else {
                activity.playStopped = true;
            }
        }
        if (msg.what == 2) {
            activity.avatarMarker.setPosition(activity.trackPoints.get(msg.arg1));
        }
    }
}
