package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class TrackShareListener implements UMShareListener {
    final TrackDetilActivity activity;

    TrackShareListener(TrackDetilActivity activity) {
        this.activity = activity;
    }

    /**
     * closeLayout, the finish panel and the share button come back on success, error and cancel
     * alike.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtil.show(activity, "分享成功");
        activity.closeLayout.setVisibility(View.VISIBLE);
        activity.restoreFinishPanel();
        activity.finishTopView.showSuccess();
        // A successful share requests the share red only when shareRedState is "A".
        if (activity.shareRedState.equals("A")) {
            activity.requestShareRed();
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        activity.restoreFinishPanel();
        activity.closeLayout.setVisibility(View.VISIBLE);
        activity.finishTopView.showFailure();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        activity.restoreFinishPanel();
        activity.closeLayout.setVisibility(View.VISIBLE);
        activity.finishTopView.showFailure();
    }
}
