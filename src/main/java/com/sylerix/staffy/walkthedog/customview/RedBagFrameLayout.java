/*
 * Inflates the red_bag_frame layout into itself and fixes the size and position of the bag image,
 * the message frame, the message layout and the finish image using numbers scaled by the
 * ScreenAdapter. It takes no clicks and has no public setter, and refresh does nothing, so the
 * view keeps the state it had after construction.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

import app.utils.ScreenAdapter;

public class RedBagFrameLayout extends FrameLayout {

    private Context context;
    /**
     * Supplies every size and margin set in applyLayoutParams.
     */
    private ScreenAdapter scaler;

    private FrameLayout moneyBagFrame;
    private FrameLayout moneyMsgFrame;
    private LinearLayout moneyMsgLayout;
    private TextView descriptionText;
    private TextView redBagCountText;

    private ImageView moneyFinishImage;
    private ImageView placeholderImage;
    private ImageView moneyGussImage;
    private ImageView redBagImage;

    /**
     * bindViews has to run before applyLayoutParams, which writes layout params onto the views it
     * binds. The XML constructors do neither, so all view fields stay null on those instances.
     */
    public RedBagFrameLayout(Context context, ScreenAdapter scaler) {
        super(context);
        this.context = context;
        this.scaler = scaler;

        LayoutInflater.from(context).inflate(R.layout.red_bag_frame, this, true);
        bindViews();
        applyLayoutParams();
    }

    public RedBagFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedBagFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ==================================================================================
    // Initialization
    // ==================================================================================

    private void bindViews() {
        descriptionText = (TextView) findViewById(R.id.red_bag_view_des);
        // The description reads "QQQ"; nothing in this class changes it afterwards.
        descriptionText.setText("QQQ");

        redBagCountText = (TextView) findViewById(R.id.red_bag_view_mn_cnt);

        moneyBagFrame = (FrameLayout) findViewById(R.id.money_bag_fm_main);

        moneyMsgFrame = (FrameLayout) findViewById(R.id.money_fm_msg_main);

        moneyGussImage = (ImageView) findViewById(R.id.money_bag_guss);

        redBagImage = (ImageView) findViewById(R.id.red_bag_view_iv_bag);

        moneyMsgLayout = (LinearLayout) findViewById(R.id.money_ll_msg);

        moneyFinishImage = (ImageView) findViewById(R.id.money_bag_iv_finish);
    }

    private void applyLayoutParams() {
        // The bag square of scaleValue(650) and the full-width message frame of scaleValue(370)
        // match the place overlays, but the message layout here has no bottom margin.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(scaler.scaleValue(650), scaler.scaleValue(650));
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        redBagImage.setLayoutParams(p);


        p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, scaler.scaleValue(370));
        p.gravity = Gravity.BOTTOM;
        moneyMsgFrame.setLayoutParams(p);


        p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, scaler.scaleValue(300));
        p.gravity = Gravity.BOTTOM;
        p.topMargin = scaler.scaleValue(70);
        moneyMsgLayout.setLayoutParams(p);

        // Unlike the place overlays, the finish image keeps its own wrap_content size; only its
        // position is fixed, centred horizontally and scaleValue(230) up from the bottom.
        p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        p.bottomMargin = scaler.scaleValue(230);
        moneyFinishImage.setLayoutParams(p);
    }


    public void refresh() {
    }

}
