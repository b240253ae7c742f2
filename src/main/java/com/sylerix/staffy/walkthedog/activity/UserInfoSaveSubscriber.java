/*
 * Handles the response to saving a profile from PersonalChangeActivity. On data it caches the new
 * avatar and nick in prefs, posts UpdateDataEvent(true) and closes the screen with a slide
 * transition. On handleError it toasts the message and the screen stays open. Completion and other
 * errors only defer to ResultObserver.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.UserInfo;

import events.UpdateDataEvent;
import app.network.ResultObserver;
import app.utils.PrefsUtil;
import de.greenrobot.event.EventBus;

class UserInfoSaveSubscriber extends ResultObserver<UserInfo> {
    final PersonalChangeActivity activity;

    UserInfoSaveSubscriber(PersonalChangeActivity personalChangeActivity) {
        activity = personalChangeActivity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onData(UserInfo userInfo) {
        super.onData(userInfo);
        // Avatar and nick are cached under user_avatar and user_name before UpdateDataEvent is
        // posted, so listeners that read prefs see the new values.
        PrefsUtil.putString(activity, "user_avatar", userInfo.getUser().getAvatar());
        PrefsUtil.putString(activity, "user_name", userInfo.getUser().getNick());
        EventBus.getDefault().post(new UpdateDataEvent(true));
        // finish runs after the event is posted, and overridePendingTransition follows finish so
        // the slide applies to closing this screen.
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void handleError(String errCode, String msg) {
        super.handleError(errCode, msg);
        // The toast shows msg in addition to whatever ResultObserver.handleError does.
        ToastUtil.show(activity, msg);
    }
}
