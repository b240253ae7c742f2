/*
 * Background loop that sends 15 messages with what == 0 to the activity's handler, one every 30
 * ms, so each adds one fly_money image on the UI thread; an interrupt skips only that one message.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Message;

class FlyMoneyRunnable implements Runnable {
    final RedListActivity activity;

    FlyMoneyRunnable(RedListActivity redListActivity) {
        activity = redListActivity;
    }

    @Override
    public void run() {
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(30);
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = 1;
                activity.handler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
