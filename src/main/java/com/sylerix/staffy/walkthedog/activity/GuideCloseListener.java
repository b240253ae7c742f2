/*
 * Closes the guide screen on click by finishing the GuideActivity given at construction.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideCloseListener(GuideActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
