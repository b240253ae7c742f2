package com.sylerix.staffy.walkthedog.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.AnimTextView;

class ShowAnimTextRunnable implements Runnable{
    final RedListActivity activity;

    ShowAnimTextRunnable(RedListActivity redListActivity) {
        activity = redListActivity;
    }

    @Override
    public void run() {
        // Works on the newest red layout (index redCount - 1). redCount must be at least 1, and
        // redLayouts, yuanList and centList need that many entries.
        LinearLayout debg_ll = (LinearLayout) activity.redLayouts.get(activity.redCount - 1).findViewById(R.id.anitv_ll);
        AnimTextView anitv_fruont = (AnimTextView) activity.redLayouts.get(activity.redCount - 1).findViewById(R.id.anitv_fruont);
        AnimTextView anitv_behind = (AnimTextView) activity.redLayouts.get(activity.redCount - 1).findViewById(R.id.anitv_behind);
        debg_ll.setVisibility(View.VISIBLE);
        // Unlike ShowLastTextRunnable, this resets both texts before setting digits.
        anitv_fruont.resetText();
        anitv_behind.resetText();
        anitv_fruont.setDigits(activity.yuanList.get(activity.redCount - 1), true);
        anitv_behind.setDigits(activity.centList.get(activity.redCount - 1), true);
    }
}
