/*
 * Run after a delay by EstablishParkClickListener; it hides confirmText and detaches it from
 * mapviewLayout once its shrink animation is nearly done.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

class HideViewRunnable implements Runnable {
    final EstablishParkClickListener parent;

    HideViewRunnable(EstablishParkClickListener establishParkClickListener) {
        parent = establishParkClickListener;
    }

    @Override
    public void run() {
        parent.activity.confirmText.setVisibility(View.GONE);
        parent.activity.mapviewLayout.removeView(parent.activity.confirmText);
    }
}
