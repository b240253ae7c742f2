/*
 * Background thread that wakes every 300 ms. While StepCounterService.running is set, it updates
 * the activity's elapsedMillis and sends a message to stepHandler. The loop has no exit condition;
 * an interrupt prints its stack trace and the loop goes on.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Message;

import app.utils.StepCountHolder;
import com.sylerix.staffy.walkthedog.service.StepCounterService;

class StepPollingThread extends Thread {
    final MainActivity activity;

    StepPollingThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        int previousSteps = 0;
        while (true) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (StepCounterService.running) {
                Message message = new Message();
                // what carries stepMessageWhat, not a step count.
                message.what = activity.stepMessageWhat;
                if (previousSteps != StepCountHolder.stepCount) {
                    previousSteps = StepCountHolder.stepCount;
                }
                if (activity.lastTickMillis != System.currentTimeMillis()) {
                    // elapsedMillis is baseElapsedMillis plus the time since lastTickMillis. For
                    // example, a base of 60000 with lastTickMillis 5000 ms ago gives 65000.
                    activity.elapsedMillis = activity.baseElapsedMillis + System.currentTimeMillis() - activity.lastTickMillis;
                }
                // The message is sent from this worker thread, and stepHandler's looper decides
                // which thread handles it.
                activity.stepHandler.sendMessage(message);
            }
        }
    }
}
