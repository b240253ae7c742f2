/*
 * Receives the user-center response, logs the user's mobile field and passes the response to
 * saveUserCenter. The other callbacks only delegate to ResultObserver.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.model.UserCenter;

import app.network.ResultObserver;
import app.utils.LogUtils;

//用户中心网络请求订阅处理
class UserCenterSubscriber extends ResultObserver<UserCenter> {
    final MainActivity activity;
    UserCenterSubscriber(MainActivity activity) {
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
    public void onData(UserCenter response) {
        super.onData(response);
        // getUser() must not be null, or this throws before saveUserCenter is reached.
        LogUtils.log("response is " + response.getUser().getMobile());
        // Everything that is stored is left to the activity; this class keeps no copy.
        activity.saveUserCenter(response);
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
    }
}
