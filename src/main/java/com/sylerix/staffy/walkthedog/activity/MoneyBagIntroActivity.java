/*
 * Static page showing a tall rules image with a back button. The image is decoded in onCreate and
 * recycled in onDestroy.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylerix.staffy.walkthedog.R;

import app.utils.ImageUtils;

public class MoneyBagIntroActivity extends BaseSwipeActivity {
    private LinearLayout backLayout;
    Bitmap redRuleBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_bag_intro);

        backLayout = (LinearLayout) findViewById(R.id.setting_ll_back);
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView redRule = (ImageView) findViewById(R.id.iv_red_rule);
        redRule.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(750), dpToPx(1400)));
        // The decoded bitmap is kept in a field so onDestroy can free it.
        redRuleBitmap = ImageUtils.readBitmap(this, R.mipmap.red_rule, 1);
        redRule.setImageBitmap(redRuleBitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null and isRecycled checks stop a second recycle. Nulling the field drops the
        // reference to the freed bitmap.
        if (redRuleBitmap != null && !redRuleBitmap.isRecycled()){
            redRuleBitmap.recycle();
            redRuleBitmap = null;
        }
    }
}
