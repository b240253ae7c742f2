/*
 * Shows the shop money amount passed in the "shop_money" extra, with a back button. It fills in
 * BaseSwipeActivity's hooks: initViews finds the views, afterViews writes the amount and initData
 * moves the money block.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import app.utils.LogUtils;

public class ShopVActivity extends BaseSwipeActivity
{

    private LinearLayout backButton;
    private LinearLayout moneyLayout;
    private TextView moneyText;
    private String shopMoney;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_shop);
    }

    @Override
    protected void initViews()
    {
        backButton = (LinearLayout) findViewById(R.id.finish_ll_back);
        backButton.setOnClickListener(this);

        moneyLayout = (LinearLayout) findViewById(R.id.person_ll_money);
        moneyText = (TextView)findViewById(R.id.id_money);
        LogUtils.log("alpa sdasd23");

    }

    @Override
    protected void afterViews()
    {
        super.afterViews();

        // moneyText must already have been found by initViews before this runs.
        Bundle bundle = this.getIntent().getExtras();
        // A missing "shop_money" key gives null, which TextView shows as empty text.
        shopMoney = bundle.getString("shop_money");
        moneyText.setText(shopMoney);
    }

    @Override
    protected void initData()
    {
        super.initData();
        // These FrameLayout params replace the layout's own, so moneyLayout must sit in a
        // FrameLayout; it ends up centred horizontally at the top, 25 dp down after dpToPx
        // converts that to pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        params.topMargin = dpToPx(25);
        moneyLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.finish_ll_back:
                finish();
                // The slide animations are set right after finish so the screen leaves to the
                // right.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }
}
