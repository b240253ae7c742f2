/*
 * Keeps the guide's page indicator in step with a ViewPager: each selected page index goes to
 * selectPoint, and on index 3 the dot row is hidden and the start button shown.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        activity.selectPoint(i);
        if (i==3){
            activity.pointLayout.setVisibility(View.GONE);
            activity.startButton.setVisibility(View.VISIBLE);
        }else {
            // Any other index restores the dots; INVISIBLE keeps the button's layout space, unlike
            // GONE.
            activity.pointLayout.setVisibility(View.VISIBLE);
            activity.startButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
