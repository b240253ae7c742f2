package com.sylerix.staffy.walkthedog.activity;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Removes the no-network view and loads again.
 */
class RetryClickListener implements View.OnClickListener {

    final InitSubscriber parent;
    final LinearLayout layout;

    RetryClickListener(InitSubscriber parent, LinearLayout linearLayout) {
        this.parent = parent;
        layout = linearLayout;
    }

    /**
     * Removes only the overlay this listener was built with, then calls loadInit.
     */
    @Override
    public void onClick(View view) {
        parent.activity.mapviewLayout.removeView(layout);
        parent.activity.loadInit();
    }
}
