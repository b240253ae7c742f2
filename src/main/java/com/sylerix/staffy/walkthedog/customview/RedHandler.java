/*
 * Switches a SharRedFrameLayout from its covered look to its revealed look only by changing the
 * visibility of its views. It keeps a final reference to that layout.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message what 1 hides the blurred cover and shows the red's message and amount; other values are
 * ignored. Built with the layout on the main thread, so it handles messages there.
 */
class RedHandler extends Handler {
    final SharRedFrameLayout layout;

    RedHandler(SharRedFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // GONE rather than INVISIBLE, so the cover also stops taking layout space. A
                // repeated message leaves the same visibility.
                layout.gaussImage.setVisibility(View.GONE);
                layout.msgLayout.setVisibility(View.VISIBLE);
                layout.finishIcon.setVisibility(View.VISIBLE);
                layout.frontText.setVisibility(View.VISIBLE);
                layout.behindText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
