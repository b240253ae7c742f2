/*
 * Shows the version introduction layout; its back button is found after setContentView, since it
 * lives in that layout, and FinishIntroClickListener handles its taps.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.sylerix.staffy.walkthedog.R;

public class VersionIntroActivity extends BaseSwipeActivity {

    private LinearLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verson_intro);
        backButton = (LinearLayout) findViewById(R.id.setting_ll_back);
        backButton.setOnClickListener(new FinishIntroClickListener(this));
    }

}
