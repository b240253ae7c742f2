/*
 * A GridView whose height grows to fit every row, so it never needs to scroll internally.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OtherGridView extends GridView {

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置不滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
