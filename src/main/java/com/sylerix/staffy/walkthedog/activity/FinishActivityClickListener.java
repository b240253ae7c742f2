/*
 * Click listener that finishes the activity it was given.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final MainActivity activity;

    FinishActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
