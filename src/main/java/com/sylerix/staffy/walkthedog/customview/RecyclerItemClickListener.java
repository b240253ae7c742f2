/*
 * Reports taps on RecyclerView rows without taking over the touch stream. Every event is checked
 * in onInterceptTouchEvent, which always returns false, so scrolling and child clicks still work.
 * A GestureDetector decides whether an event completes a single tap.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView的条目单击监听：单击落在某一行上时回调该行的View和位置
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private ItemClickListener listener;
    private GestureDetector gestureDetector;

    /**
     * 条目点击回调
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, ItemClickListener listener) {
        this.listener = listener;
        // Because onSingleTapUp returns true, the detector reports handled on the up event of a
        // single tap, which is the one point where a click fires.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The null check comes first in the &&, so the detector only sees events that land on a
        // row.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(child);
            // Taps on a row whose adapter position is unknown, such as one being removed, are
            // dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(child, position);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
