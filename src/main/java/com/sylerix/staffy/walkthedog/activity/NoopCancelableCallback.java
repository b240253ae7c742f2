/*
 * Camera callback that ignores both finish and cancel.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.amap.api.maps.AMap;

class NoopCancelableCallback implements AMap.CancelableCallback {
    final MainActivity activity;
    NoopCancelableCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        //do nothing
    }

    @Override
    public void onCancel() {
        //do nothing
    }
}
