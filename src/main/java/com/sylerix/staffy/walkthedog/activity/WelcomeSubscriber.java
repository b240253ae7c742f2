/*
 * Observes the welcome screen's stream and, when the stream completes, chooses the next screen and
 * finishes WelcomeActivity. onNext expects Long values and passes them to handleTick. An error is
 * only logged, so in that case no next screen is started.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;

import com.sylerix.staffy.walkthedog.R;

import rx.Observer;
import app.utils.CommonUtils;
import app.utils.LogUtils;
import app.utils.PrefsUtil;

class WelcomeSubscriber implements Observer {
    final WelcomeActivity activity;

    WelcomeSubscriber(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        // The cast requires every item to be a Long; any other type throws ClassCastException.
        handleTick((Long) o);
    }

    @Override
    public void onCompleted() {
        // The guide is shown only on the first launch
        if (!PrefsUtil.getBoolean(activity, "is_opened")) {
            // Setting is_opened before leaving makes every later launch skip the guide. Later
            // launches go to MainActivity when CommonUtils.isLoggedIn holds and to LoginActivity
            // otherwise, each with a fade.
            PrefsUtil.putBoolean(activity, "is_opened", true);
            Intent guide = new Intent(activity, GuideActivity.class);
            activity.startActivity(guide);
            activity.finish();
        } else if (CommonUtils.isLoggedIn(activity)) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            activity.finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.log("onError");
    }

    public void handleTick(Long time) {

    }
}
