/*
 * Observer for the avatar image upload on the personal info screen. The sign returned for the
 * uploaded image becomes both newAvatar and the user's avatar. Loading closes when the request
 * ends, whether through completion or error, and server errors are shown as a toast.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.BaseModel.User;
import com.sylerix.staffy.walkthedog.model.ImageUpload;

import app.network.ResultObserver;
import app.utils.LogUtils;

class UserAvatarUploadSubscriber extends ResultObserver<ImageUpload> {
    final PersonalChangeActivity activity;

    UserAvatarUploadSubscriber(PersonalChangeActivity personalChangeActivity) {
        activity = personalChangeActivity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // Loading is hidden in onCompleted rather than in onData, and in onError on a failure.
        activity.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.hideLoading();
    }

    @Override
    public void onData(ImageUpload imageUpload) {
        super.onData(imageUpload);
        // A missing user object is created first, so the new avatar always has a user to be set
        // on.
        if (activity.user == null) {
            activity.user = new User();
        }
        // The same sign goes to newAvatar and to the user; the activity's avatar field keeps its
        // previous value.
        activity.newAvatar = imageUpload.getImage().getSign();
        activity.user.setAvatar(imageUpload.getImage().getSign());
        LogUtils.log("upload onSuccess");
        if (!activity.user.getAvatar().equals(activity.avatar)) {
        }
    }

    @Override
    public void handleError(String errCode, String msg) {
        super.handleError(errCode, msg);
        // Server error messages are shown to the user as a toast.
        ToastUtil.show(activity, msg);
    }
}
