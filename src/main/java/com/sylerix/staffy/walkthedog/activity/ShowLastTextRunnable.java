/*
 * Shows the digit row of the last red packet layout, at index redCount - 1, and animates its yuan
 * and cent digits; it does nothing when redCount is 0.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.AnimTextView;

class ShowLastTextRunnable implements Runnable {
    final RedListActivity activity;

    ShowLastTextRunnable(RedListActivity redListActivity) {
        activity = redListActivity;
    }

    @Override
    public void run() {
        // Example: with redCount 2 it fills the layout at index 1 from the yuanList and centList
        // entries at index 1; unlike ShowAnimTextRunnable it does not reset the texts first.
        if (activity.redCount > 0) {
            LinearLayout digitsLayout = (LinearLayout) activity.redLayouts.get(activity.redCount - 1).findViewById(R.id.anitv_ll);
            AnimTextView yuanText = (AnimTextView) activity.redLayouts.get(activity.redCount - 1).findViewById(R.id.anitv_fruont);
            AnimTextView centText = (AnimTextView) activity.redLayouts.get(activity.redCount - 1).findViewById(R.id.anitv_behind);
            digitsLayout.setVisibility(View.VISIBLE);
            yuanText.setDigits(activity.yuanList.get(activity.redCount - 1), true);
            centText.setDigits(activity.centList.get(activity.redCount - 1), true);
        }
    }
}
