package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.os.Bundle;

class OpenShareRunnable implements Runnable{
    final MainActivity activity;

    OpenShareRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        // Opens ShareActivity with an empty extras bundle. overridePendingTransition(0, 0) right
        // after startActivity turns off the switch animation.
        Intent intent = new Intent(activity, ShareActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
