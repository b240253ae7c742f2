package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.umeng.socialize.UMShareListener;

class TrackShareListener implements UMShareListener {
    final TrackDetilActivity activity;

    TrackShareListener(TrackDetilActivity activity) {
        this.activity = activity;
    }

    /**
     * closeLayout becomes visible again on success, error and cancel alike.
     */
    @Override
    public void onResult(dh.c_2 share_media) {
        ToastUtil.show(activity, "分享成功");
        activity.closeLayout.setVisibility(View.VISIBLE);
        // A successful share reloads the day's tracks and restores the finish views only when
        // shareRedState is "A". Error and cancel always restore them.
        if (activity.shareRedState.equals("A")) {
            activity.loadTrackByDay();
            activity.restoreFinishViews();
        }
    }

    @Override
    public void onError(dh.c_2 share_media, Throwable throwable) {
        activity.restoreFinishViews();
        activity.closeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel(dh.c_2 share_media) {
        activity.restoreFinishViews();
        activity.closeLayout.setVisibility(View.VISIBLE);
    }
}
