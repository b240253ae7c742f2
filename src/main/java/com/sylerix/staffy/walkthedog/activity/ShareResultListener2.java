package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.umeng.socialize.UMShareListener;

import events.ShareResultEvent;

/**
 * Callback for ShareActivity shares. Success shows a toast and passes ShareResultEvent(true) to
 * dt.c_2.a().e. Errors are only printed, and cancel does nothing.
 */
class ShareResultListener2 implements UMShareListener {
    final ShareActivity activity;

    ShareResultListener2(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(dh.c_2 share_media) {
        ToastUtil.show(activity, "分享成功");
        dt.c_2.a().e(new ShareResultEvent(true));
    }

    @Override
    public void onError(dh.c_2 share_media, Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(dh.c_2 share_media) {

    }
}
