/*
 * Observes the init request for MainActivity and sends its data to handleInit. Both onCompleted
 * and onError hide the loading indicator. A failure also covers the map with a tappable no-network
 * overlay, and RetryClickListener removes that overlay and calls loadInit. Server error codes only
 * show their message as a toast.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.Init;

import app.network.ResultObserver;

/**
 * Init subscriber
 */
class InitSubscriber extends ResultObserver<Init> {

    final MainActivity activity;

    InitSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        activity.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.hideLoading();
        // The overlay fills mapviewLayout and centres its content. Each failure adds a new
        // overlay, and each retry listener removes only the one it was built with.
        final LinearLayout linearLayout = new LinearLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.bg_color));
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.mipmap.no_network);
        linearLayout.setOnClickListener(new RetryClickListener(this, linearLayout));
        activity.mapviewLayout.addView(linearLayout);
        // offlineIcon may be null, so it is hidden only when it exists.
        if (activity.offlineIcon != null)
            activity.offlineIcon.setVisibility(View.GONE);
    }

    @Override
    public void onData(Init init) {
        super.onData(init);
        activity.handleInit(init);
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        ToastUtil.show(activity, msg);
    }
}
