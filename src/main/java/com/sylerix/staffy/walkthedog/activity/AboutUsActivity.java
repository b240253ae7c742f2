/*
 * About screen that sends its back row and two item rows to one click handler, and moves between
 * screens with a left-to-right slide. The layout is set in onCreate. initViews must run before
 * initListeners, because initListeners uses backButton, which initViews finds. Both rows that open
 * other screens ignore taps that ClickGuard reports as fast repeats.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylerix.staffy.walkthedog.R;

import app.utils.ClickGuard;

/**
 * About-us page; the back button closes it, its rows open the guide (which closes back here) and
 * the version intro.
 */
public class AboutUsActivity extends BaseSwipeActivity {

    /**
     * Back row, kept as a field because it is found in initViews and bound in initListeners.
     */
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
        // The two item rows are not kept as fields; each is found and bound once here.
        findViewById(R.id.about_rl_guide).setOnClickListener(this);
        findViewById(R.id.about_rl_version).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_ll_back:
                // overridePendingTransition placed right after finish applies the slide to this
                // screen's closing.
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.about_rl_guide:
                // Fast repeat taps are dropped, so a double tap does not open two copies of the
                // guide.
                if (!ClickGuard.isFastClick()) {
                    // The "from" extra carries from_abo, which marks this screen as the one that
                    // opened the guide.
                    startActivity(new Intent(this, GuideActivity.class).putExtra("from", "from_abo"));
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            case R.id.about_rl_version:
                if (!ClickGuard.isFastClick()) {
                    startActivity(new Intent(this, VersionIntroActivity.class));
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
        }
    }
}
