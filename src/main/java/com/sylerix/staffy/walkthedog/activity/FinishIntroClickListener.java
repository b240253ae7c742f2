/*
 * Closes VersionIntroActivity on click, with the next screen sliding in from the left and the
 * intro sliding out to the right.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

class FinishIntroClickListener implements View.OnClickListener {
    final VersionIntroActivity activity;

    FinishIntroClickListener(VersionIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
