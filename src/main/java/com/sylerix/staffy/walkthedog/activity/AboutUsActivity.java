package com.sylerix.staffy.walkthedog.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylerix.staffy.walkthedog.R;

/**
 * Static about-us page; the back button closes it.
 */
public class AboutUsActivity extends BaseSwipeActivity {

    private LinearLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initViews() {
        super.initViews();
        backButton = (LinearLayout) findViewById(R.id.setting_ll_back);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_ll_back:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }
}
