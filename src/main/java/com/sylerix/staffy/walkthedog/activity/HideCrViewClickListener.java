/*
 * Click handler that hides MainActivity's offline mask layout with GONE, so it no longer takes
 * layout space.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

class HideCrViewClickListener implements View.OnClickListener {
    final MainActivity activity;

    HideCrViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.offlineMaskLayout.setVisibility(View.GONE);
    }
}
