/*
 * Runs on a background thread to replay a walk. For each track point between the first and the
 * last, it waits 200 ms and sends uiHandler a what-2 message carrying the index, so the marker
 * moves on the UI thread. At the last index it hides the marker and sets loaded back to true. With
 * 12 points that is 10 steps over about 2 seconds.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Message;

class MarkerMoveRunnable implements Runnable {
    final TrackPlayToggleListener listener;

    MarkerMoveRunnable(TrackPlayToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        for (int i = 0; i < listener.activity.trackPoints.size(); i++) {
            if (i != 0) {
                if (i == listener.activity.trackPoints.size() - 1) {
                    if (listener.activity.avatarMarker != null)
                        listener.activity.avatarMarker.setVisible(false);
                    listener.activity.loaded = true;
                } else {
                    if (listener.activity.avatarMarker != null) {
                        try {
                            Thread.sleep(200);
                            Message markerMsg = new Message();
                            markerMsg.what = 2;
                            markerMsg.arg1 = i;
                            listener.activity.uiHandler.sendMessage(markerMsg);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
