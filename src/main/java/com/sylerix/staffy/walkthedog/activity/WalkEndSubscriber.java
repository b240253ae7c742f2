/*
 * Handles the reply that ends a walk and carries its WalkEnd result. Success hands the result to
 * showFinishPage. Completion and transport errors both hide the loading indicator. Server error
 * codes choose the reaction: 201 and 202 open a FinishWalkDialog with the message, 30004 toasts it
 * and resets the walk area, and other codes get no UI here.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.support.v4.app.DialogFragment;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.WalkEnd;
import app.dialog.FinishWalkDialog;
import app.network.ResultObserver;

class WalkEndSubscriber extends ResultObserver<WalkEnd> {
    final MainActivity activity;

    WalkEndSubscriber(MainActivity activity) {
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
    }

    @Override
    public void onData(WalkEnd data) {
        super.onData(data);
        activity.showFinishPage(data);
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        // Codes are matched as exact strings; a code that matches neither branch only reaches the
        // superclass.
        if (code.equals("201") || code.equals("202")) {
            FinishWalkDialog finishWalkDialog = FinishWalkDialog.newInstance(msg);
            finishWalkDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_yhy);
            finishWalkDialog.show(activity.getSupportFragmentManager(), "finish_notice");
        }
        if (code.equals("30004")) {
            ToastUtil.show(activity, msg);
            activity.resetWalkArea();
        }
    }
}
