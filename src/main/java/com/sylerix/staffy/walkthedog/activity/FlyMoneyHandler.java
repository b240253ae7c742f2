package com.sylerix.staffy.walkthedog.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylerix.staffy.walkthedog.R;

/**
 * Each message with what == 0 adds one centred fly_money image to fm_money_fly and passes it to
 * flyAway. arg1 is not read, and nothing is removed here.
 */
class FlyMoneyHandler extends Handler {
    final RedListActivity activity;

    FlyMoneyHandler(RedListActivity redListActivity) {
        activity = redListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            FrameLayout change = (FrameLayout) activity.findViewById(R.id.fm_money_fly);
            ImageView photoImg = new ImageView(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            photoImg.setLayoutParams(lp);
            photoImg.setImageResource(R.mipmap.fly_money);
            change.addView(photoImg);
            activity.flyAway(photoImg);
        }
    }
}
