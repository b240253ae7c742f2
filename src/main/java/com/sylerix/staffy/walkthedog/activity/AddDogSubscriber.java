/*
 * Receives the server reply for adding a dog. A successful reply hands the returned DogInfo to
 * AddDogActivity.saveDogAndFinish, and a server error shows its message as a toast. Each callback
 * first calls the ResultObserver superclass.
 */
package com.sylerix.staffy.walkthedog.activity;

import app.network.ResultObserver;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.DogInfo;

class AddDogSubscriber extends ResultObserver<DogInfo> {
    final AddDogActivity activity;

    AddDogSubscriber(AddDogActivity activity) {
        this.activity = activity;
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
    public void onData(DogInfo data) {
        super.onData(data);
        activity.saveDogAndFinish(data);
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        // Only msg reaches the user; code is passed to the superclass and not used here.
        ToastUtil.show(activity, msg);
    }
}
