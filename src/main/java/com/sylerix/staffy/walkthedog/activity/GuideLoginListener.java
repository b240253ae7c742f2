/*
 * On click, opens LoginActivity and then finishes the guide, so pressing back from the login
 * screen does not return to it.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.view.View;

class GuideLoginListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideLoginListener(GuideActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent= new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
