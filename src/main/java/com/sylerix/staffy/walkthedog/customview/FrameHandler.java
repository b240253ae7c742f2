/*
 * Lets BagWorker's background thread trigger view changes: that thread only sends what 1, and this
 * handler changes the layout's views. All five layout fields it touches must be set before the
 * message arrives, two seconds after the worker starts.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message what 1 hides the blurred cover and shows the red's message and amount; other values are
 * ignored. Built with the layout on the main thread, so it handles messages there.
 */
class FrameHandler extends Handler {
    final MeetRedFrameLayout layout;

    FrameHandler(MeetRedFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                layout.gaussImage.setVisibility(View.GONE);
                layout.msgContainer.setVisibility(View.VISIBLE);
                layout.finishImage.setVisibility(View.VISIBLE);
                layout.frontText.setVisibility(View.VISIBLE);
                layout.backText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
