/*
 * Observes the create-place request started by SubmitPlaceClickListener and reaches MainActivity
 * through that listener. On success it shows a toast and EstablishedDialog, then leaves establish
 * mode. Leaving establish mode restores the normal panels, resets changeLayout to a full-screen
 * centred layout, swaps establishMarker's icon and removes the establishment views. Server error
 * messages are shown as toasts, and onCompleted and onError add nothing to ResultObserver.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.graphics.BitmapFactory;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.PlaceCreate;

import app.dialog.EstablishedDialog;
import app.network.ResultObserver;
import app.utils.LogUtils;

/**
 * Subscriber of creating place
 */
class PlaceCreateSubscriber extends ResultObserver<PlaceCreate> {

    final SubmitPlaceClickListener parent;

    PlaceCreateSubscriber(SubmitPlaceClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onData(PlaceCreate placeCreate) {
        super.onData(placeCreate);
        ToastUtil.show(parent.activity, "创建成功，审核中");
        parent.activity.notStartLocationLayout.setVisibility(View.VISIBLE);
        parent.activity.changeModeText.setVisibility(View.VISIBLE);
        parent.activity.selectedMarker = null;
        parent.activity.headLayout.setVisibility(View.VISIBLE);
        if (parent.activity.walkingView != null)
            parent.activity.walkingView.setVisibility(View.VISIBLE);
        LogUtils.log("changback");

        EstablishedDialog establishedDialog = new EstablishedDialog();
        establishedDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_yhy);
        establishedDialog.show(parent.activity.getSupportFragmentManager(), "change_back");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // changeLayout gets full-size, centred parameters again, the same layout
        // ResetLayoutRunnable applies.
        parent.activity.changeLayout.setLayoutParams(layoutParams);
        parent.activity.establishMode = false;
        // establishMarker must not be null here. The marker stays on the map, and only its icon
        // changes to the dog_park_log_black image.
        parent.activity.establishMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(parent.activity.getResources(), R.mipmap.dog_park_log_black)));
        // removeView ignores a view that is not a child, so each removal has no effect when that
        // view is not attached to mapviewLayout.
        parent.activity.mapviewLayout.removeView(parent.activity.bottomPanel);
        parent.activity.mapviewLayout.removeView(parent.activity.titleView);
        parent.activity.mapviewLayout.removeView(parent.activity.establishLeftIcon);
        parent.activity.mapviewLayout.removeView(parent.activity.establishRightIcon);
        parent.activity.mapviewLayout.removeView(parent.activity.bigMapIcon);
        // bottomPanel is emptied after being detached, so it holds no children if it is added
        // again.
        parent.activity.bottomPanel.removeAllViews();
        // The side icons are also removed from changeLayout in case they are held there.
        parent.activity.changeLayout.removeView(parent.activity.establishLeftIcon);
        parent.activity.changeLayout.removeView(parent.activity.establishRightIcon);
        parent.activity.headLayout.setVisibility(View.VISIBLE);
        parent.activity.redIcon.setVisibility(View.VISIBLE);
        // The red count comes back only when redCountVisible is set.
        if (parent.activity.redCountVisible)
            parent.activity.redNumText.setVisibility(View.VISIBLE);

        parent.activity.placeCreateText.setVisibility(View.VISIBLE);
        if (parent.activity.startButton != null)
            parent.activity.startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleError(String code, String msg) {
        // Unlike the other subscribers, this one shows the toast before the superclass handles the
        // error.
        ToastUtil.show(parent.activity, msg);
        super.handleError(code, msg);
    }
}
