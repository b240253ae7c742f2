package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.umeng.socialize.UMShareListener;

import events.UpdateUserEvent;
import de.greenrobot.event.EventBus;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Every share outcome restores the finish view and re-shows closeLayout when it exists. Only
 * success toasts, posts UpdateUserEvent(true) and shows the success state.
 */
class ShareResultListener implements UMShareListener{
    final MainActivity activity;

    ShareResultListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtil.show(activity, "分享成功");
        EventBus.getDefault().post(new UpdateUserEvent(true));
        activity.restoreFinishView();
        // closeLayout may be null here, so each callback checks it before use.
        if (activity.closeLayout != null)
            activity.closeLayout.setVisibility(View.VISIBLE);
        activity.finishTopView.showSuccess();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        activity.restoreFinishView();
        if (activity.closeLayout != null)
            activity.closeLayout.setVisibility(View.VISIBLE);
        activity.finishTopView.showFailure();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        activity.restoreFinishView();
        if (activity.closeLayout != null)
            activity.closeLayout.setVisibility(View.VISIBLE);
        activity.finishTopView.showFailure();
    }
}
