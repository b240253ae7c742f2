/*
 * Only onData is overridden, so completion and errors take ResultObserver's default path. The
 * super call runs before the activity sees the data.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.model.Init;

import app.network.ResultObserver;

/**
 * Hands the init response of the update check to SettingActivity.onInitLoaded.
 */
class VersionSubscriber extends ResultObserver<Init> {
    final SettingActivity activity;

    VersionSubscriber(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onData(Init init) {
        super.onData(init);
        activity.onInitLoaded(init);
    }
}
