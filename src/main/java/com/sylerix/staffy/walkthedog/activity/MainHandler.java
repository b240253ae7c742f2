package com.sylerix.staffy.walkthedog.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends
        Handler {
    final MainActivity outerActivity;

    MainHandler(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message code is compared with the stepMessageWhat field, not a constant, so senders
        // must use its current value.
        if (msg.what == outerActivity.stepMessageWhat) {
            outerActivity.updateStepCount();
        }

    }



}
