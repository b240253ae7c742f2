/*
 * Runs 300 ms after the entry animation. If a city name is known and isCityDownloaded returns
 * false, it shows the offline icon.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.text.TextUtils;
import android.view.View;

import network.NetworkChecker;
import app.utils.LogUtils;

//显示离线城市
//定位点入场动画完毕后进行回调
class ShowCityRunnable implements Runnable {
    final ShowViewsAnimatorListener listener;
    ShowCityRunnable(ShowViewsAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // An empty cityName or a city already downloaded does nothing at all.
        if (!TextUtils.isEmpty(listener.activity.cityName) && !listener.activity.isCityDownloaded()) {
            LogUtils.log("city is " + listener.activity.cityName);
            // Online: opens the offline city list right away and the icon stays visible but not
            // tappable.
            if (NetworkChecker.isConnected(listener.activity) && !TextUtils.isEmpty(listener.activity.cityName)) {
                listener.activity.showOfflineCityList();
                listener.activity.offlineIcon.setVisibility(View.VISIBLE);
                listener.activity.offlineIcon.setClickable(false);
            } else {
                listener.activity.offlineIcon.setVisibility(View.VISIBLE);
                // Without a network, the icon is tappable and downloadPending records that.
                listener.activity.offlineIcon.setClickable(true);
                listener.activity.downloadPending = true;
            }
        }
    }
}
