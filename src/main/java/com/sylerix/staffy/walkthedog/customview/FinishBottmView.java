/*
 * The six-argument constructor inflates view_finish_bottom into this FrameLayout, looks up the
 * child views, sizes them through the ScreenAdapter and then fills the four stat texts, in that
 * order, because each later step uses fields that findViews assigns. The head image URL is built
 * from the dog_avatar preference when the view is made, so it shows whatever was saved before
 * then. setAnalysis can be called any time afterwards to colour the evaluation text.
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

import com.bumptech.glide.Glide;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.model.ColorPhrase;

import app.utils.ImageUtils;
import app.utils.PrefsUtil;
import app.utils.ScreenAdapter;

/**
 * Bottom panel of a finished walk: the dog's head, its name (tag "walk_finish_name"), the
 * walk's evaluation (tag "walk_finish_evaluate") and a row with duration, distance, red money
 * and red count. finish_tv_money holds the bare amount, which the share panel reads back. Only
 * the six-argument constructor inflates the layout; the XML constructors leave every view field
 * null.
 */
public class FinishBottmView extends FrameLayout {
    private Context context;
    private ScreenAdapter scaler;

    private FrameLayout textFrame;
    private FrameLayout headBgFrame;
    private ImageView headBgImage;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView introText;
    private TextView timeText;
    private TextView lengthText;
    private TextView moneyText;
    private TextView redNumText;

    /**
     * The four strings are set exactly as given, with no formatting, so any units must already be
     * in them.
     */
    public FinishBottmView(Context context, String duration, String mileage, String redMoney, String redNum, ScreenAdapter scaler) {
        super(context);
        this.context = context;
        this.scaler = scaler;
        // attachToRoot true adds the inflated children directly under this FrameLayout, which is
        // why the lookups on this view work right after.
        LayoutInflater.from(context).inflate(R.layout.view_finish_bottom, this, true);
        // findViews must run before layoutViews and the setText calls, since every later step
        // dereferences the fields it fills.
        findViews();
        layoutViews();
        timeText.setText(duration);
        lengthText.setText(mileage);
        moneyText.setText(redMoney);
        redNumText.setText(redNum);
    }

    public FinishBottmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinishBottmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void findViews() {
        textFrame = (FrameLayout) findViewById(R.id.finish_fm_text);
        headBgFrame = (FrameLayout) findViewById(R.id.finish_fm_head_bg);
        headBgImage = (ImageView) findViewById(R.id.finish_iv_head_bg);
        headImage = (CircleImageView) findViewById(R.id.finish_iv_head);
        // These two are found by tag rather than id, so the layout must keep those exact tag
        // strings or the fields stay null.
        nameText = (TextView) findViewWithTag("walk_finish_name");
        introText = (TextView) findViewWithTag("walk_finish_evaluate");
        timeText = (TextView) findViewById(R.id.finish_tv_time);
        lengthText = (TextView) findViewById(R.id.finish_tv_length);
        moneyText = (TextView) findViewById(R.id.finish_tv_money);
        redNumText = (TextView) findViewById(R.id.finish_tv_red_num);
    }

    /**
     * Same geometry as SharBottmView: a 470 text area at the bottom of the 550 panel, and the
     * 160 head background centred on its top edge with the 140 head inside.
     */
    private void layoutViews() {
        // scaleValue turns a design-unit size into pixels for this screen. The text area is pinned
        // to the bottom, leaving the top of the panel for the overlapping head.
        FrameLayout.LayoutParams textFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, scaler.scaleValue(470));
        textFrameParams.gravity = Gravity.BOTTOM;
        textFrame.setLayoutParams(textFrameParams);

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The head background ends 390 above the bottom, 80 below the text area's top edge at 470,
        // so a 100 margin leaves 20 between the head and the name.
        nameParams.topMargin = scaler.scaleValue(100);
        nameText.setLayoutParams(nameParams);

        LinearLayout.LayoutParams introParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                scaler.scaleValue(0));
        introParams.weight = 1.0f;
        introParams.leftMargin = scaler.scaleValue(60);
        introParams.rightMargin = scaler.scaleValue(60);
        introParams.topMargin = scaler.scaleValue(20);
        introText.setLayoutParams(introParams);

        FrameLayout.LayoutParams headBgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        headBgParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // 390 plus half of 160 is 470, the height of the text area, which is how the head ends up
        // centred on that area's top edge.
        headBgParams.bottomMargin = scaler.scaleValue(390);
        headBgFrame.setLayoutParams(headBgParams);
        headBgImage.setLayoutParams(new FrameLayout.LayoutParams(scaler.scaleValue(160), scaler.scaleValue(160)));

        FrameLayout.LayoutParams headParams = new FrameLayout.LayoutParams(scaler.scaleValue(140), scaler.scaleValue(140));
        headParams.gravity = Gravity.CENTER;
        headImage.setLayoutParams(headParams);
        // The URL is built for a 120-unit size from the saved dog_avatar value, and Glide loads it
        // asynchronously into the 140-unit circle.
        String avatar = ImageUtils.getImageUrl(context, PrefsUtil.getString(context, "dog_avatar"), scaler.scaleValue(120));
        Glide.with(context).load(avatar).into(headImage);
    }

    /**
     * Every occurrence of dogNick in analysis gets innerColor and the rest outerColor, as in
     * SharBottmView.highlightIntro.
     */
    public void setAnalysis(String analysis, String dogNick) {
        // Wrapping each occurrence in braces marks it for ColorPhrase, whose separator is "{}".
        // With dogNick "Max", "Max walked well" becomes "{Max} walked well", and only "Max" gets
        // innerColor.
        String format = analysis.replace(dogNick, "{" + dogNick + "}");
        introText.setText(ColorPhrase.from(format).withSeparator("{}")
                .innerColor(getResources().getColor(R.color.main_font_orgen))
                .outerColor(getResources().getColor(R.color.finish_tv_font_color))
                .format());
    }
}
