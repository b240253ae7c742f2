/*
 * Draws its text as columns of characters that slide down into place, like a rolling counter.
 * setTextAnimated or setDigits first fills lines with one multi-line string per column; the next
 * onDraw that sees a different text object calls startAnimation, which sizes the columns from the
 * view width and gives each a StaticLayout and a Scroller running longer than the one before.
 * Later frames shift each column by its scroller's offset and keep posting redraws until every
 * scroller has finished, and with no columns the view draws as a plain TextView.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * <h3>动画文本</h3>
 *
 * @see #startAnimation()
 *
 * @see #setTextAnimated(String, String)
 * @see #setDigits(String, boolean)
 *
 * @see #resetText()
 */
public class AnimTextView extends TextView {
    private static final String TAG = AnimTextView.class.getSimpleName();
    /**间隔后一字符滚动时长因子*/private float durationFactor=1.3f;
    /**文字行间距*/private float lineSpacing = 1.0f;
    /**填充字符（建议使用默认）*/private String placeholderText = "0";
    /**每个字符多出来的行数*/private int extraDigitCount = 3;
    /**每个字符由几部分组成*/private ArrayList<String> lines = new ArrayList<>();
    /**每个字符的Scroller*/private ArrayList<Scroller> scrollers= new ArrayList<>();
    /**每个字符的Layout*/private ArrayList<StaticLayout> layouts = new ArrayList<>();

    /*当前状态为缓存状态*/
    /**文本行高*/private int lineHeight;
    /**字符逻辑宽度*/private float charWidth;
    /*当前状态为缓存状态*/

    /**上次的文字*/private String lastText =null;

    public AnimTextView(Context context) {
        super(context);
    }
    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AnimTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 动画文字
     * @param oldText 当前文字
     * @param newText 变化文字
     * @see #setDigits
     */
    public void setTextAnimated(String oldText,String newText){
            // The text is set even when one side is empty; only when both are non-empty are the
            // columns rebuilt, otherwise the previous lines stay for the next animation.
            super.setText(newText);

        if(!TextUtils.isEmpty(oldText)&&!TextUtils.isEmpty(newText)){
            clearLists();
            buildLines(newText,oldText);
        }
    }

    /**
     * 获取当前文字内容
     */
    public String getOldText(){
        return getText().toString();
    }

    /**
     * 购建列表
     * @param newText 新文字
     * @param oldText 当前文字
     */
    private void buildLines(String newText,String oldText){
        StringBuilder sb = new StringBuilder();
        // Both strings are read from their last character so they align on the right, and the
        // shorter is padded with '0': new "123" with old "9" gives "1\n0", "2\n0", "3\n9".
        int nl=newText.length()-1;
        int ol=oldText.length()-1;
        while(nl>-1 || ol>-1 ){
            sb.setLength(0);
            // Inserting at index 0 keeps the columns in left-to-right order while the loop walks
            // right to left.
            lines.add(0,sb.append(nl>-1?newText.charAt(nl--):'0')
                          .append("\n")
                          .append(ol>-1?oldText.charAt(ol--):'0').toString());
        }
    }

    /**
     * 显示数字
     * @param numbers 数字
     * @param animated 是否需要动画
     * @see #setTextAnimated
     */
    public void setDigits(String numbers,boolean animated){
        super.setText(numbers);
        clearLists();
        // Each character must be a decimal digit; anything else makes Integer.parseInt throw
        // NumberFormatException after the text is already set.
        for (int i = 0; i <numbers.length() ; i++) {
            addDigitColumn(Integer.parseInt("" + numbers.charAt(i)));
        }

    }

    public void startAnimation(){
        // Needs columns built first and a measured width, since charWidth comes from getWidth; any
        // existing scrollers and layouts are replaced.
        if(lines.size()==0)return;
        scrollers.clear();
        layouts.clear();
        float perColumnBoost=0.06f;
        float baseFactor=1f;//加成起始数值
        float maxFactor=1.3f;//动态值
        int duration = 1500;
        // The width weight grows 0.06 per column; under 0.1, which is one column, it drops to 0,
        // then 1 is added and the sum capped at 1.3, so three columns give 1.18 and five or more
        // give 1.3.
        float widthFactor=lines.size()*perColumnBoost;
        if(widthFactor<0.1){//过小时取消权重计算
            widthFactor=0f;
        }
        widthFactor+=baseFactor;
        if(widthFactor>maxFactor){//动态权重结算逻辑
            widthFactor=maxFactor;
        }
        // The view width is divided by the column count in integer arithmetic before weighting:
        // 300 px over 3 columns gives 100 * 1.18 = 118.
        charWidth = (getWidth() / lines.size())*widthFactor;
        lineHeight = 0;
        TextPaint tp = getPaint();
        tp.setColor(getCurrentTextColor());
        for (int i= 0; i <lines.size()  ; i++) {
            // Only non-empty lines get a layout and a scroller, so the three lists stay
            // index-aligned only while no line is empty.
            if (!TextUtils.isEmpty(lines.get(i))) {
                StaticLayout layout = new StaticLayout(lines.get(i),
                        tp,
                        (int) charWidth,
                        Layout.Alignment.ALIGN_CENTER,
                        lineSpacing,
                        0,
                        true);
            layouts.add(layout);
            Scroller scroller = new Scroller(getContext());
            lineHeight = layout.getHeight();
            // Each column starts one layout height above its resting place and scrolls down to 0;
            // lineHeight ends as the height of the last layout.
            scroller.startScroll(0, -lineHeight, 0, lineHeight,duration);
            scrollers.add(scroller);
            // The int is multiplied by 1.3 and truncated, giving 1500, 1950 and 2535 ms for the
            // first three columns, so columns settle from left to right.
            duration *= durationFactor;
            }
        }
    }

    /**
     * Empties all three lists together; while any is empty onDraw falls back to plain TextView
     * drawing.
     */
    private void clearLists() {
        lines.clear();
        scrollers.clear();
        layouts.clear();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected int getSuggestedMinimumHeight() {
        // Above JELLY_BEAN the view's own minimum is used; lower levels report 0, and the width
        // override follows the same rule.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ? getMinimumHeight() : 0;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected int getSuggestedMinimumWidth() {
        return Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN?getMinimumWidth():0;
    }

    private void addDigitColumn(int digit) {
        StringBuilder sb = new StringBuilder();
        sb.append(digit);

        // Appends the next extraDigitCount digits, wrapping after 9: digit 8 with the default 3
        // gives "8\n9\n0\n1".
        for (int i = 1; i <=extraDigitCount ; i++) {
            int x = digit + i ;
            if (x > 9) {
                x %= 10;
            }
            sb.append("\n" + x);
        }

        lines.add(sb.toString());
    }



    protected void onDraw(Canvas canvas) {
        CharSequence content = getText();
        if (content != null) {
            //安卓字符串常量缓存逻辑，与实际数值无关
            if (content != lastText) {
                // Reached when the text object differs by reference from the stored string: the
                // animation is rebuilt and another frame requested, and this frame draws nothing.
                lastText = content.toString();
                startAnimation();
                postInvalidate();
            } else if (lines.size() == 0 || scrollers.size() == 0 || layouts.size() == 0) {
                //上次动画未载入或数据丢失
                super.onDraw(canvas);
            } else {
                boolean needInvalidate = false;
                int i = 0;
                try {
                    while (i < lines.size()) {
                        canvas.save();
                        // Columns step by three quarters of charWidth, so neighbours overlap: with
                        // charWidth 118 they start at 0, 88.5 and 177.
                        canvas.translate(i * 3 * charWidth / 4, 0);

                        Scroller scroller = scrollers.get(i);
                        // A running scroller shifts the column by its current y and asks for
                        // another frame; finished columns draw at rest.
                        if (scroller != null && scroller.computeScrollOffset()) {
                            canvas.translate(0, scroller.getCurrY());
                            needInvalidate = true;
                        }
                        StaticLayout layout = layouts.get(i);
                        if (layout != null) {
                            layout.draw(canvas);
                        }
                        canvas.restore();
                        i++;
                    }

                    if (needInvalidate) {
                        postInvalidate();
                    }
                }catch (Exception e){
                    // Any exception in the column loop is printed and the rest of the frame is
                    // skipped.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 重置文字缓存
     */
    public void resetText(){
        // Makes the next onDraw rebuild the animation even for the same text object.
        lastText=null;
    }
}
