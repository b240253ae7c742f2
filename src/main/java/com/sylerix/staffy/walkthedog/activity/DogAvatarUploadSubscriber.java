/*
 * Handles the result of a dog avatar upload for DogChangeActivity. The loading indicator is hidden
 * on both completion and error. A successful upload's image sign becomes the avatar value. An
 * error reported by the server is shown as a toast with its message.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.ImageUpload;

import app.network.ResultObserver;
import app.utils.LogUtils;

class DogAvatarUploadSubscriber extends ResultObserver<ImageUpload> {
    final DogChangeActivity activity;

    DogAvatarUploadSubscriber(DogChangeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        activity.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.hideLoading();
    }

    @Override
    public void onData(ImageUpload t) {
        super.onData(t);
        // The returned image sign is stored in both avatar and avatarSign.
        activity.avatar = t.getImage().getSign();
        activity.avatarSign = t.getImage().getSign();
        LogUtils.log("upload onSuccess");
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        ToastUtil.show(activity, msg);
    }
}
