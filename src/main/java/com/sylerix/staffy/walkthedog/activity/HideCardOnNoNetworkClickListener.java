/*
 * Click listener that removes the offline-map card from view by setting MainActivity's
 * offlineMaskLayout to GONE.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

//离线包相关处理类
//离线地图点击时消除卡片(2)
class HideCardOnNoNetworkClickListener implements View.OnClickListener {
    /**
     * Hides offlineMaskLayout; same action as the other HideCard listeners.
     */
    final MainActivity activity;

    HideCardOnNoNetworkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // GONE, unlike INVISIBLE, also gives up the card's layout space.
        activity.offlineMaskLayout.setVisibility(View.GONE);
    }
}
