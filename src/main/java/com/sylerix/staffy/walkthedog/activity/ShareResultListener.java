package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.umeng.socialize.UMShareListener;

import event.ShareEvent;

/**
 * Every share outcome restores the finish view and re-shows redFrameLayout when it exists. Only
 * success toasts, posts ShareEvent(true) and shows the success state.
 */
class ShareResultListener implements UMShareListener{
    final MainActivity activity;

    ShareResultListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onResult(dh.c_2 share_media) {
        ToastUtil.show(activity, "分享成功");
        dt.c_2.a().e(new ShareEvent(true));
        activity.restoreFinishView();
        // redFrameLayout may be null here, so each callback checks it before use.
        if (activity.redFrameLayout != null)
            activity.redFrameLayout.setVisibility(View.VISIBLE);
        activity.finishTopView.showSuccess();
    }

    @Override
    public void onError(dh.c_2 share_media, Throwable throwable) {
        activity.restoreFinishView();
        if (activity.redFrameLayout != null)
            activity.redFrameLayout.setVisibility(View.VISIBLE);
        activity.finishTopView.showFailure();
    }

    @Override
    public void onCancel(dh.c_2 share_media) {
        activity.restoreFinishView();
        if (activity.redFrameLayout != null)
            activity.redFrameLayout.setVisibility(View.VISIBLE);
        activity.finishTopView.showFailure();
    }
}
