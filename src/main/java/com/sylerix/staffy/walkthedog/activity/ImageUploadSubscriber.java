package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.ImageUpload;

import app.network.ResultObserver;
import app.utils.LogUtils;

/**
 *  ImageUpload Subscriber
 */
class ImageUploadSubscriber extends ResultObserver<ImageUpload> {

    final AddDogActivity activity;

    ImageUploadSubscriber(AddDogActivity activity) {
        this.activity = activity;
    }

    /**
     * Loading is hidden in onCompleted, or in onError when the upload fails.
     */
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
    public void onData(ImageUpload imageUpload) {
        super.onData(imageUpload);
        // The uploaded image's sign is stored in avatarSign.
        activity.avatarSign = imageUpload.getImage().getSign();
        LogUtils.log("upload onSuccess");
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        ToastUtil.show(activity, msg);
    }
}
