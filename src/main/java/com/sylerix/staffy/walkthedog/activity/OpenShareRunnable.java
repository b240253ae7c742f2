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
        // Opens ShareActivity with the saved picture in "pic", and puts the finish page back as the
        // first share's result does. overridePendingTransition(0, 0) right after startActivity
        // turns off the switch animation.
        Intent intent = new Intent(activity, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pic", activity.captureScreen());
        activity.changeLayout.removeView(activity.screenshotView);
        activity.restoreFinishView();
        activity.finishTopView.showFailure();
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
