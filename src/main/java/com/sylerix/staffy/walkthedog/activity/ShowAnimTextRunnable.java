/*
 * Shows the amount of the most recently added red packet. In the layout at index redCount - 1 it
 * makes the digit row visible, clears both AnimTextViews and animates the yuan and cent digits
 * from yuanList and centList at the same index.
 */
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
        // Requires redCount between 1 and the sizes of redLayouts, yuanList and centList, since
        // every lookup uses redCount - 1; e.g. redCount 3 reads index 2.
        LinearLayout digitsLayout = (LinearLayout) activity.redLayouts.get(activity.redCount - 1).findViewById(R.id.anitv_ll);
        AnimTextView yuanText = (AnimTextView) activity.redLayouts.get(activity.redCount - 1).findViewById(R.id.anitv_fruont);
        AnimTextView centText = (AnimTextView) activity.redLayouts.get(activity.redCount - 1).findViewById(R.id.anitv_behind);
        digitsLayout.setVisibility(View.VISIBLE);
        yuanText.resetText();
        centText.resetText();
        yuanText.setDigits(activity.yuanList.get(activity.redCount - 1), true);
        centText.setDigits(activity.centList.get(activity.redCount - 1), true);
    }
}
