/*
 * Fixes the pager's height to its tallest child page. onMeasure runs a normal pass, measures each
 * child with an open height, and then remeasures with that height as an exact size.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 作为ListView头部使用的ViewPager，高度取最高的页面
 */
public class ListHeadViewPager extends ViewPager {

    public ListHeadViewPager(Context context) {
        super(context);
    }

    public ListHeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ListView measures its rows with an unspecified height, which leaves a plain ViewPager 0
        // high, so the height is taken from the tallest page. The first pass adds the pages.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no children, or only zero-height ones, height stays 0 and the incoming spec is
        // kept. Pages of 120 and 200 px give an exact 200 px spec.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
