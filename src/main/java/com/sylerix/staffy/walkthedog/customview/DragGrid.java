/*
 * Drag-to-reorder runs through shared fields and a fixed order of calls. On each touch-down,
 * onInterceptTouchEvent records the point and installs a fresh ItemLongClickHandler. Until
 * startDrag has added the floating image and onDragStarted has set dragging, onTouchEvent defers
 * to GridView. After that, moves reposition the floating image and start shift animations for the
 * cells in between. Up or cancel removes the image, shows the hidden cell again and refreshes the
 * adapter.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * 可长按拖动排序的GridView。长按格子后格子的截图跟着手指移动，经过的格子依次让位，
 * 最后一个让位动画结束时由DragAnimationListener交换适配器里的数据。前两个格子不能拖动。
 */
public class DragGrid extends GridView {
    /** 最后一个让位动画的toString，只有它结束时才交换数据 */
    String lastAnimationId;
    /** 拖动开始的位置、当前落点、被拖格子当前所在位置 */
    int startPosition, dropPosition, dragPosition;
    /**
     * Of these, only numColumns is set in this class, refreshed from getNumColumns on each
     * touch-down.
     */
    int itemHeight, itemWidth, itemTotalCount, rowCount, numColumns, lastRowRemainder;
    /** 按下点在格子内的偏移 */
    int dragOffsetX, dragOffsetY;
    /** 按下点在本控件内的坐标 */
    int downX, downY;
    /** 本控件在屏幕上的偏移 */
    int windowOffsetX, windowOffsetY;
    /**
     * Read in onTouchEvent: while true, moves still update the floating image but start no new
     * shift animations.
     */
    boolean isMoving = false;
    /**
     * onDrop sets this cell back to VISIBLE and clears the field; when it is null that step is
     * skipped.
     */
    ViewGroup dragItemView;
    Vibrator vibrator;

    /**
     * Set by onDragStarted and cleared by onDrop. Together with a non-null dragImageView, it
     * decides whether onTouchEvent handles the event itself.
     */
    private boolean dragging = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    /**
     * Non-null exactly while the image is attached to the WindowManager, because startDrag and
     * stopDrag change both together.
     */
    private ImageView dragImageView;

    public DragGrid(Context context) {
        super(context);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 记下按下点，长按时由ItemLongClickHandler据此开始拖动
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            numColumns = getNumColumns();
            // MotionEvent.obtain copies the event because the framework recycles ev after
            // dispatch. A new handler replaces the old one on every down, so each long press sees
            // its own down event.
            setOnItemLongClickListener(new ItemLongClickHandler(this, MotionEvent.obtain(ev)));
        }
        // Returns GridView's own decision, so this method never claims the gesture; it only
        // records state.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging && dragImageView != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    onDrag(x, y);
                    if (!isMoving) {
                        onMove(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    // stopDrag first takes the floating image off the window, then onDrop shows
                    // the real cell and redraws the grid from the adapter.
                    onDrop();
                    // Hands touch interception back to the parent views once the gesture ends.
                    requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 在窗口上加一张格子的截图，左上角对齐被按下的格子
     */
    void startDrag(Bitmap dragBitmap, int rawX, int rawY) {
        // Removes any image left from an earlier drag first, so at most one floating image is
        // attached.
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // rawX and rawY are screen coordinates, and subtracting the press offset inside the cell
        // puts the image's top-left over the cell's. For example, rawX 500 with dragOffsetX 40
        // gives x 460.
        windowParams.x = rawX - dragOffsetX;
        windowParams.y = rawY - dragOffsetY;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCHABLE lets touches pass through the image to the grid below, so the grid keeps
        // getting the moves. The layout flags let the image sit anywhere on screen.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;
        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(dragBitmap);
        windowManager.addView(dragImageView, windowParams);
    }

    /**
     * 截图已显示，之后的移动和抬起都由本控件处理
     */
    void onDragStarted() {
        dragging = true;
    }

    private void onDrag(int x, int y) {
        // x is in grid coordinates, and windowOffsetX turns it back into a screen position. With x
        // 200, dragOffsetX 40 and windowOffsetX 30, the image goes to 190.
        windowParams.x = x - dragOffsetX + windowOffsetX;
        windowParams.y = y - dragOffsetY + windowOffsetY;
        windowManager.updateViewLayout(dragImageView, windowParams);
    }

    /**
     * 手指移到另一个格子上时，被拖格子与落点之间的格子各向空位移动一格
     */
    private void onMove(int x, int y) {
        int position = pointToPosition(x, y);
        // Ignores points off any cell, the first two cells, and the cell the dragged one already
        // occupies.
        if (position == INVALID_POSITION || position <= 1 || position == dragPosition) {
            return;
        }
        dropPosition = position;
        // step points from the drop cell back toward the dragged cell. Dragging from 3 to 6 gives
        // step -1, from 4 and to 6, so cells 4, 5 and 6 each slide to the slot of 3, 4 and 5.
        // Dragging from 6 to 3 gives step 1, and cells 5, 4 and 3 slide to 6, 5 and 4.
        int step = dropPosition > dragPosition ? -1 : 1;
        int first = getFirstVisiblePosition();
        int from = dragPosition - step;
        int to = dropPosition;
        for (int i = from; step < 0 ? i <= to : i >= to; i -= step) {
            // getChildAt takes an index among the visible children, so each adapter position is
            // shifted by the first visible position. Cells scrolled out of view return null and
            // are skipped.
            View moveView = getChildAt(i - first);
            View targetView = getChildAt(i + step - first);
            if (moveView == null || targetView == null) {
                continue;
            }
            TranslateAnimation animation = new TranslateAnimation(0, targetView.getLeft() - moveView.getLeft(),
                    0, targetView.getTop() - moveView.getTop());
            animation.setDuration(300L);
            // Fill-after keeps each cell at its shifted place once the 300 ms run ends, until the
            // adapter refresh redraws the grid.
            animation.setFillAfter(true);
            animation.setAnimationListener(new DragAnimationListener(this));
            if (i == to) {
                // If the drop cell is off screen, the loop skips it before this line, and
                // lastAnimationId keeps its earlier value.
                lastAnimationId = animation.toString();
            }
            moveView.startAnimation(animation);
        }
    }

    private void onDrop() {
        dragging = false;
        if (dragItemView != null) {
            dragItemView.setVisibility(View.VISIBLE);
            dragItemView = null;
        }
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    private void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }
}
