/*
 * A RelativeLayout that creates tinted HeartView children and passes each one, with the layout
 * itself, to a BaseHeartAnimation. Every constructor reads the heartlayoutmy styled attributes
 * into the config of a BezierHeartAnimation, so an animator exists before any addHeart call.
 * setAnimator replaces it only after all current children are removed.
 */
package com.sylerix.staffy.walkthedog.customview.heartlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ui.heart.BaseHeartAnimation;
import ui.heart.BezierHeartAnimation;

import com.sylerix.staffy.walkthedog.R;

/**
 * 描述:自定义的ViewLayout
 */
public class  HeartLayout extends RelativeLayout {
    /**
     * 爱心开花的动画类,用来获取参数等
     */
    private BaseHeartAnimation animator;

    public HeartLayout(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.heartlayoutmy, defStyle, 0);
        // The config is built before a.recycle() below because a TypedArray must not be read once
        // recycled. With null attrs, as in the one-argument constructor, the values come only from
        // defStyle and the theme.
        animator = new BezierHeartAnimation(BaseHeartAnimation.AnimConfig.fromAttributes(a));
        a.recycle();
    }

    public BaseHeartAnimation getAnimator() {
        return animator;
    }

    public void setAnimator(BaseHeartAnimation animator) {
        // Clearing first removes the hearts handed to the old animator before the new one is
        // stored.
        clearAnimation();
        this.animator = animator;
    }

    /**
     * Does not call super. It clears the animation on every child and then removes all children,
     * which leaves the layout empty.
     */
    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        this.removeAllViews();
    }

    public void addHeart(int color) {
        HeartView heart = new HeartView(getContext());
        heart.setColor(color);
        animator.animate(heart, this);
    }

    public void addHeartWithResources(int color, int resHeart, int resHeartBorder) {
        HeartView heart = new HeartView(getContext());
        heart.setResources(color, resHeart, resHeartBorder);
        animator.animate(heart, this);
    }
}
