package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

/**
 * Same effect as HideCrViewClickListener: hides offlineMaskLayout with GONE.
 */
class HideCrViewClickListenerAlt implements View.OnClickListener {
    final MainActivity activity;

    HideCrViewClickListenerAlt(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.offlineMaskLayout.setVisibility(View.GONE);
    }
}
