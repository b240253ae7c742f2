package com.sylerix.staffy.walkthedog.activity;

import android.text.TextUtils;
import android.view.View;

import network.NetworkChecker;
import app.utils.LogUtils;

//显示离线城市
//定位点入场动画完毕后进行回调
class ShowCityRunnable implements Runnable {
    final ShowViewsAnimatorListener activity;
    ShowCityRunnable(ShowViewsAnimatorListener activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing happens when cityName is empty or its offline map is already downloaded.
        if (!TextUtils.isEmpty(activity.activity.cityName) && !activity.activity.isCityDownloaded()) {
            LogUtils.log("city is " + activity.activity.cityName);
            // The repeated cityName check is always true here, so only connectivity picks the
            // branch.
            if (NetworkChecker.isConnected(activity.activity) && !TextUtils.isEmpty(activity.activity.cityName)) {
                activity.activity.showOfflineCityList();
                activity.activity.offlineIcon.setVisibility(View.VISIBLE);
                // With a network, the list opens at once and the icon ignores taps.
                activity.activity.offlineIcon.setClickable(false);
            } else {
                activity.activity.offlineIcon.setVisibility(View.VISIBLE);
                // Without a network, the icon is tappable and downloadPending records that.
                activity.activity.offlineIcon.setClickable(true);
                activity.activity.downloadPending = true;
            }
        }
    }
}
