/*
 * Reacts to the outcome of a social share started from ShareActivity. A successful share becomes
 * an app-wide event that any EventBus subscriber can react to.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.umeng.socialize.UMShareListener;

import events.ShareRedEvent;
import de.greenrobot.event.EventBus;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Callback for ShareActivity shares. Success shows a toast and passes ShareRedEvent(true) to
 * EventBus.getDefault().post. Errors are only printed, and cancel does nothing.
 */
class ShareActivityResultListener implements UMShareListener {
    final ShareActivity activity;

    ShareActivityResultListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtil.show(activity, "分享成功");
        // Posted on the default bus, so every registered ShareRedEvent subscriber receives it, not
        // only ShareActivity.
        EventBus.getDefault().post(new ShareRedEvent(true));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The failure is only printed; the user sees no message.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
