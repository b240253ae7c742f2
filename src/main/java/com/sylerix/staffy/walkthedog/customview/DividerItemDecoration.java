/*
 * Draws a drawable divider between the items of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets reserves the divider's intrinsic height above, or intrinsic width left of, each
 * item except adapter position 0, and onDraw paints the drawable into that gap for every attached
 * child but the first. Both read the orientation on each call and throw IllegalStateException for
 * other layout managers; a null divider reserves no space and leaves drawing to the base class.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 线性布局的分割器
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Null when the theme has no listDivider; both hooks then add nothing of their own.
     */
    private Drawable divider;

    public DividerItemDecoration(Context context, AttributeSet attrs) {
        //自动使用listDivider属性
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        // Index 0 is the only attribute requested.
        this.divider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (divider != null) {
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            // Position 0 gets no gap, and so does a view with NO_POSITION (-1), such as one no
            // longer in the adapter.
            if (childAdapterPosition < 1) {
                return;
            }

            int orientation = getOrientation(parent);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Only top or left is set; the other sides keep the zeros from the super call.
                outRect.top = divider.getIntrinsicHeight();
            } else {
                outRect.left = divider.getIntrinsicWidth();
            }
        }
    }

    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDraw(c, parent, state);
            return;
        }
        int orientation = getOrientation(parent);
        if (orientation == LinearLayoutManager.VERTICAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // 第一个子项上方不画分割线
            int childCount = parent.getChildCount();
            // Indexes attached children, not adapter positions, so the first child on screen never
            // gets a line even when it is scrolled past position 0.
            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Drawn from the child's top margin edge upward by the intrinsic height, in the gap
                // that getItemOffsets reserves, across the padded width.
                int bottom = child.getTop() - params.topMargin;
                // With child top 200, top margin 8 and a 2 px divider the bounds run from 190 to
                // 192.
                int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            // 第一个子项左侧不画分割线
            int childCount = parent.getChildCount();
            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                // Drawn from the child's left margin edge leftward by the intrinsic width, in the
                // reserved gap, across the padded height.
                int right = child.getLeft() - params.leftMargin;
                // With child left 300, no margin and a 1 px divider the bounds run from 299 to
                // 300.
                int left = right - divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Read on every call so it follows the current layout manager; GridLayoutManager extends
     * LinearLayoutManager and passes this check.
     */
    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager= (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

}
