package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.os.Bundle;

class OpenShareRunnable2 implements Runnable {
    final TrackDetilActivity activity;

    OpenShareRunnable2(TrackDetilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent shareIntent = new Intent(activity, ShareActivity.class);
        Bundle shareArg = new Bundle();
        // The bundle is empty, so ShareActivity starts with no extras. (0, 0) suppresses the
        // default window animation.
        shareIntent.putExtras(shareArg);
        activity.startActivity(shareIntent);
        activity.overridePendingTransition(0, 0);
    }
}
