/*
 * Builds the lower card of a finished-walk share image. The constructor inflates view_share_bottom
 * into itself, and findViews binds the child views. layoutViews then sizes them through the
 * supplied ScreenAdapter and loads the saved avatar, and fillData writes the distance and money
 * strings. That order matters, because layoutViews and fillData dereference fields that only
 * findViews assigns. highlightIntro can be called afterwards to colour a name inside the intro
 * line, and formatMoney is a static helper that renders an amount with exactly two decimals.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.model.ColorPhrase;
import app.utils.ImageUtils;
import app.utils.PrefsUtil;
import app.utils.ScreenAdapter;

import java.math.RoundingMode;
import java.text.NumberFormat;
import com.bumptech.glide.Glide;

public class SharBottmView extends FrameLayout {
    private Context context;
    private LinearLayout mainLayout;
    private LinearLayout bottomLayout;
    private LinearLayout unusedLayout;
    private FrameLayout bottomFrame;
    private FrameLayout textFrame;
    private TextView nameText;
    private TextView introText;
    private TextView firstUnusedLabel;
    private TextView secondUnusedLabel;
    private TextView thirdUnusedLabel;
    /**
     * Raw strings handed to the constructor; fillData shows length unchanged and money with a 元
     * suffix.
     */
    private String length;
    private String money;
    private TextView lengthText;
    private TextView moneyText;
    private CircleImageView headImage;
    private ImageView headBgImage;
    private ImageView unusedImage;
    private FrameLayout headBgFrame;
    private ImageView qrImage;
    private ImageView lengthIcon;
    private ImageView moneyIcon;
    private FrameLayout detLengthFrame;
    private FrameLayout detMoneyFrame;
    private FrameLayout unusedFrame;
    /**
     * Source of each fixed size in layoutViews: every number there is a base value passed through
     * scaleValue, so the card's proportions come from these base numbers.
     */
    private ScreenAdapter scaler;
    private View unusedView;
    private String firstUnusedText;
    private String secondUnusedText;
    private String thirdUnusedText;
    private String fourthUnusedText;

    /**
     * Only this constructor inflates the layout and runs the setup chain; the two AttributeSet
     * constructors below only call super, so on that path no view field is assigned and length and
     * money stay null.
     */
    public SharBottmView(Context context, String strlength, String strmoney,ScreenAdapter scaler) {
        super(context);
        this.context = context;
        this.scaler =scaler;
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children become children of this FrameLayout,
        // which is why this.findViewById in findViews can find them.
        inflater.inflate(R.layout.view_share_bottom, this, true);
        this.length = strlength;
        this.money = strmoney;

        // findViews must run first: layoutViews and fillData both dereference the fields it
        // assigns and would throw NullPointerException if run earlier.
        findViews();
        layoutViews();
        fillData();
        initExtra();
    }

    public SharBottmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SharBottmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取布局中所有View控件所对应的对象
     */
    private void findViews() {

        bottomFrame = (FrameLayout) this.findViewById(R.id.finish_fm_bottom);
        textFrame = (FrameLayout) this.findViewById(R.id.finish_fm_text);
        mainLayout = (LinearLayout) this.findViewById(R.id.ll_msg_main);

        headBgFrame = (FrameLayout) this.findViewById(R.id.finish_fm_head_bg);

        headBgImage = (ImageView) this.findViewById(R.id.finish_iv_head_bg);
        headImage = (CircleImageView) this.findViewById(R.id.finish_iv_head);

        nameText = (TextView) this.findViewById(R.id.finish_tv_name);
        nameText.setTag("walk_finish_name");
        introText = (TextView) this.findViewById(R.id.finish_tv_intro);
        introText.setTag("walk_finish_evaluate");
        qrImage = (ImageView) this.findViewById(R.id.iv_erwei);

        bottomLayout = (LinearLayout) this.findViewById(R.id.ll_msg_main_bot);
        lengthIcon = (ImageView) this.findViewById(R.id.finish_iv_length);
        detLengthFrame = (FrameLayout) this.findViewById(R.id.msg_det_length);
        detMoneyFrame = (FrameLayout) this.findViewById(R.id.msg_det_money);
        moneyIcon = (ImageView) this.findViewById(R.id.finish_iv_money);
        lengthText = (TextView) this.findViewById(R.id.shar_length);
        moneyText = (TextView) this.findViewById(R.id.shar_money);
    }

    /**
     * 设置布局大小
     */
    private void layoutViews() {

        // 04 底部内容底布局
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                scaler.scaleValue(550));
        // bottomFrame gets a fixed base height of 550, while textFrame below gets 470, a
        // difference of 80 base units.
        bottomFrame.setLayoutParams(bottomParams);

        // 05 文字区域
        FrameLayout.LayoutParams textFrameParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, scaler.scaleValue(470));
        // Gravity.BOTTOM pins textFrame to the bottom of its FrameLayout parent, so any spare
        // height in the parent lies above it.
        textFrameParams.gravity = Gravity.BOTTOM;
        textFrame.setLayoutParams(textFrameParams);

        //07 设置昵称区域
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Centred horizontally in its LinearLayout parent and pushed down by a top margin of 100
        // base units.
        nameParams.topMargin = scaler.scaleValue(100);

        nameText.setLayoutParams(nameParams);


        // 06 内容部分
        LinearLayout.LayoutParams mainLayoutParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaler.scaleValue(0));
        mainLayoutParams.topMargin = scaler.scaleValue(30);
        mainLayoutParams.leftMargin = scaler.scaleValue(30);
        mainLayoutParams.rightMargin = scaler.scaleValue(30);
        // The base height passed is 0 and the weight is 1, the LinearLayout pattern in which the
        // height comes from the parent's leftover space rather than from content; the 30-unit
        // margins are taken out of that share.
        mainLayoutParams.weight = 1.0f;
        mainLayout.setLayoutParams(mainLayoutParams);

        //09 二维码参数
        int erweiwidth = 95 * 2;
        // The QR image is a square of 95 * 2 = 190 base units, scaled the same way on both sides.
        int erweiheight = 95 * 2;
        LinearLayout.LayoutParams erweiParams = new LinearLayout.LayoutParams(
                scaler.scaleValue(erweiwidth),
                scaler.scaleValue(erweiheight));
        qrImage.setLayoutParams(erweiParams);

        LinearLayout.LayoutParams introParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                scaler.scaleValue(120));

        // Right padding of 60 keeps text off the right edge; with the layout height and the
        // minimum height both at 120, longer text does not enlarge the box.
        introText.setPadding(0, 0, scaler.scaleValue(60), 0);
        introText.setLayoutParams(introParams);
        introText.setMinHeight(scaler.scaleValue(120));


        // 12 头像底色区域
        FrameLayout.LayoutParams headBgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        headBgParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Bottom-centred and lifted 390 base units from the bottom of its parent; since the frame
        // wraps its content, its size follows the 160-square headBgImage set just below.
        headBgParams.bottomMargin = scaler.scaleValue(390);
        headBgFrame.setLayoutParams(headBgParams);
        //头像底部背景图片
        FrameLayout.LayoutParams headBgImageParams = new FrameLayout.LayoutParams(scaler.scaleValue(160),
                scaler.scaleValue(160));
        headBgImage.setLayoutParams(headBgImageParams);


        //08 头像区域
        FrameLayout.LayoutParams headParams = new FrameLayout.LayoutParams(scaler.scaleValue(140),
                scaler.scaleValue(140));
        // The avatar is 140 square against the 160-square background image, 20 base units smaller,
        // and is centred in its FrameLayout parent.
        headParams.gravity = Gravity.CENTER;
        headImage.setLayoutParams(headParams);
        // The avatar URL is read from shared preferences under dog_avatar, and getImageUrl is
        // given a base size of 120 while the view is 140. Glide loads asynchronously, so the
        // picture can appear after the view is already on screen.
        String strurl = PrefsUtil.getString(context, "dog_avatar");
        String uri = ImageUtils.getImageUrl(context, strurl, scaler.scaleValue(120));
        Glide.with(context).load(uri).into(headImage);

        // 10 内容部分底布局
        LinearLayout.LayoutParams bottomLayoutParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaler.scaleValue(0));
        // Same zero-base-height, weight-1 pattern as mainLayout: its height comes from leftover
        // space in its LinearLayout parent.
        bottomLayoutParams.weight = 1.0f;
        bottomLayout.setLayoutParams(bottomLayoutParams);

        // 11_01 公里数图标设置
        LinearLayout.LayoutParams lengthIconLayoutParams =
                new LinearLayout.LayoutParams(scaler.scaleValue(72), ViewGroup.LayoutParams.MATCH_PARENT);
        // Both icons get a fixed width of 72 base units and fill the row's height.
        lengthIcon.setLayoutParams(lengthIconLayoutParams);

        // 11_02 奖励金额图标设置
        LinearLayout.LayoutParams moneyIconLayoutParams =
                new LinearLayout.LayoutParams(scaler.scaleValue(72), ViewGroup.LayoutParams.MATCH_PARENT);
        moneyIcon.setLayoutParams(moneyIconLayoutParams);

        // 11_03 公里数细节内容设置
        LinearLayout.LayoutParams detLengthFrameLayoutParams =
                new LinearLayout.LayoutParams(scaler.scaleValue(0), ViewGroup.LayoutParams.MATCH_PARENT);
        detLengthFrameLayoutParams.weight = 1.0f;
        // Zero base width with weight 1 lets the distance and money detail frames divide the
        // remaining row width by weight; with equal weights in one row they get equal shares.
        detLengthFrame.setLayoutParams(detLengthFrameLayoutParams);

        // 11_04 奖励金额细节内容设置
        LinearLayout.LayoutParams detMoneyFrameparams =
                new LinearLayout.LayoutParams(scaler.scaleValue(0), ViewGroup.LayoutParams.MATCH_PARENT);
        detMoneyFrameparams.weight = 1.0f;
        detMoneyFrame.setLayoutParams(detMoneyFrameparams);
    }

    private void initExtra() {
    }


    /**
     * 设置显示数据
     */
    private void fillData() {
        // length is shown as passed; money only gets 元 appended, and formatMoney is not applied
        // here, so the caller controls the decimal places.
        lengthText.setText(length);
        moneyText.setText(money + "元");
    }

    /**
     * Every literal occurrence of name in intro is wrapped in braces, then ColorPhrase with the {}
     * separator gives braced parts main_font_orgen and the rest finish_tv_font_color. Example:
     * intro "Max walked 3 km" with name "Max" becomes "{Max} walked 3 km", so only Max takes the
     * inner colour. The view is looked up again by id, which is the same finish_tv_intro view held
     * in the introText field.
     */
    public void highlightIntro(String intro,String name) {
        // 用花括号包住名字，以便着色
        String format = intro.replace(name, "{" + name + "}");
        TextView introText = (TextView) findViewById(R.id.finish_tv_intro);
        introText.setText(ColorPhrase.from(format).withSeparator("{}")
                .innerColor(getResources().getColor(R.color.main_font_orgen))
                .outerColor(getResources().getColor(R.color.finish_tv_font_color))
                .format());
    }

    /**
     * Examples: 5 gives 5.00, 123456 gives 123456.00 because grouping is off, and 0.125 gives 0.13
     * because 0.125 is exact in binary and HALF_UP rounds the tie upward.
     */
    public static String formatMoney(double money) {

        // getNumberInstance uses the default locale's symbols, so on some devices the decimal
        // separator is a comma rather than a dot.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // 设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        // 四舍五入
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        // 整数分组，主要用于金额的显示，若Gruping设置为true，则显示的结果为123,456.00。
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(money);
    }


}
