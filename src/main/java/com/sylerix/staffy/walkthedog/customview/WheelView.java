/*
 * Places a vertical LinearLayout of TextViews inside the ScrollView and works out the selected row
 * only from the scroll offset. setItems rebuilds the rows and takes the row height from the first
 * row. Scrolling recolours the rows, lifting the finger posts the settle task, and setSeletion
 * posts a scroll task. These steps share fields such as itemHeight, initialY and selectedIndex.
 * offset is read when setItems pads the list, so changing it afterwards leaves the padding out of
 * step.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的一列文字，停下后对齐到整行，中间一行为选中项。
 * items 前后各补 offset 个空行，所以选中项在 items 中的下标 = 位置 + offset。
 */
public class WheelView extends ScrollView {

    /**
     * 选中回调；selectedIndex 为 items 中的下标（位置 + offset）。
     */
    public static class WheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    /**
     * 选中行上下各显示的行数
     */
    int offset = 1;
    /**
     * Set in setItems to 2 * offset + 1, which is 3 with the default offset of 1.
     */
    int displayItemCount;
    /**
     * Index into the padded list, so the default 1 is the first real entry when offset is 1.
     */
    int selectedIndex = 1;
    /**
     * 0 means the row height is not measured yet. createView measures only while it is 0, and
     * refreshItemView does nothing until it is set. The value is kept across setItems calls.
     */
    int itemHeight = 0;
    /**
     * 上次检查时的滚动位置，WheelSettleTask 据此判断滚动是否停止
     */
    int initialY;
    /**
     * Delay in milliseconds before the settle check runs after a finger lift.
     */
    int checkDelay = 50;
    Runnable settleTask;
    /**
     * paint and viewWidth are both set in onSizeChanged just before a new WheelDividerDrawable is
     * created.
     */
    Paint paint;
    int viewWidth;

    private LinearLayout itemsLayout;
    private List<String> items;
    private int[] selectedAreaBorder;
    private WheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
        settleTask = new WheelSettleTask(this);
    }

    /**
     * Example: [a, b, c] with offset 1 becomes ["", a, b, c, ""], five rows with three shown. Each
     * call replaces all rows, and an empty list leaves only the blank rows.
     */
    public void setItems(List<String> list) {
        items = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        // Must be set before createView runs, because the first createView call sizes the wheel
        // with it.
        displayItemCount = offset * 2 + 1;
        itemsLayout.removeAllViews();
        for (String item : items) {
            itemsLayout.addView(createView(item));
        }
        // Scroll position 0 marks the row at index offset, which is the first real item.
        refreshItemView(0);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = dip2px(15);
        tv.setPadding(padding, padding, padding, padding);
        if (itemHeight == 0) {
            // 第一行量出的高度作为行高，整个滚轮显示 displayItemCount 行
            tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            itemHeight = tv.getMeasuredHeight();
            // Example: itemHeight 80 with three visible rows sets the height to 240 px. Without
            // layout params, as before the view is added to a parent, the height is left unset.
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.height = itemHeight * displayItemCount;
                setLayoutParams(lp);
            }
        }
        return tv;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    /**
     * 滚动位置 y 对应的中间行用深色，其余行用浅色
     */
    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // Example: itemHeight 100 and y 160 give 160 / 100 = 1 plus offset 1, which is 2. The
        // remainder 60 is more than 50, so row 3 is marked.
        int position = y / itemHeight + offset;
        if (y % itemHeight > itemHeight / 2) {
            position = position + 1;
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView itemView = (TextView) itemsLayout.getChildAt(i);
            itemView.setTextColor(i == position ? Color.parseColor("#333333") : Color.parseColor("#bbbbbb"));
        }
    }

    /**
     * 选中区域的上下边界（相对本控件）
     */
    int[] getSelectedAreaBorder() {
        // Computed on first use and then cached. itemHeight 100 with offset 1 gives [100, 200].
        if (selectedAreaBorder == null) {
            selectedAreaBorder = new int[2];
            selectedAreaBorder[0] = itemHeight * offset;
            selectedAreaBorder[1] = itemHeight * (offset + 1);
        }
        return selectedAreaBorder;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.parseColor("#DDDDDD"));
            paint.setStrokeWidth(dip2px(1));
        }
        // A new divider drawable is made on every size change, so it is built with the current
        // width.
        setBackgroundDrawable(new WheelDividerDrawable(this));
    }

    /**
     * 选中第 position 项（不含补的空行）
     */
    public void setSeletion(int position) {
        // selectedIndex changes at once, while the scroll is posted to the message queue. Position
        // 2 with offset 1 gives index 3.
        selectedIndex = position + offset;
        post(new ScrollToItemTask(this, position));
    }

    void notifySelected() {
        if (onWheelViewListener != null) {
            // Reads the padded list, so selectedIndex must be inside it. With offset 1 and three
            // items, indexes 1 to 3 are real entries and 0 and 4 are blanks.
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    public void setOnWheelViewListener(WheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 手指抬起后开始检查滚动是否停下
            initialY = getScrollY();
            postDelayed(settleTask, checkDelay);
        }
        return super.onTouchEvent(ev);
    }

    private int dip2px(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 2.75 is 41.25
        // + 0.5, which becomes 41.
        return (int) (dp * density + 0.5f);
    }
}
