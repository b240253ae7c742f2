/*
 * Handles the server reply to a red-packet request made for one Red. On success it ignores the
 * returned string and builds a PlaceRed with an empty id, copying the Red's money and description.
 * It then opens the red-packet detail with a null first argument. Server errors show their message
 * as a toast.
 */
package com.sylerix.staffy.walkthedog.activity;

import app.network.ResultObserver;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.BaseModel.PlaceRed;
import com.sylerix.staffy.walkthedog.model.BaseModel.Red;

class RedPacketSubscriber extends ResultObserver<String> {
    final MainActivity activity;
    final Red red;

    RedPacketSubscriber(MainActivity activity, Red red) {
        this.activity = activity;
        this.red = red;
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
    public void onData(String data) {
        super.onData(data);
        PlaceRed placeRed = new PlaceRed();
        placeRed.setId("");
        placeRed.setMoney(red.getMoney());
        placeRed.setDescription(red.getDescription());
        activity.openRedDetail(null, placeRed);
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        ToastUtil.show(activity, msg);
    }
}
