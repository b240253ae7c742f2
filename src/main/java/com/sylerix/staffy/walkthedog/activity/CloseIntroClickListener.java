/*
 * Closes the intro screen on click with a slide-in-left, slide-out-right transition;
 * overridePendingTransition follows finish so it applies to this close.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

class CloseIntroClickListener implements View.OnClickListener{
    final MoneyBagIntroActivity activity;

    CloseIntroClickListener(MoneyBagIntroActivity moneyBagIntroActivity) {
        activity = moneyBagIntroActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left , android.R.anim.slide_out_right);
    }
}
