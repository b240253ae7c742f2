/*
 * Click listener that clears the offline mask from MainActivity when the view it is attached to is
 * tapped.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;

/**
 * Same effect as HideCrViewClickListener: hides offlineMaskLayout with GONE.
 */
class HideGangaoCrViewClickListener implements View.OnClickListener {
    final MainActivity activity;

    HideGangaoCrViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // GONE rather than INVISIBLE, so the mask also stops taking layout space.
        activity.offlineMaskLayout.setVisibility(View.GONE);
    }
}
