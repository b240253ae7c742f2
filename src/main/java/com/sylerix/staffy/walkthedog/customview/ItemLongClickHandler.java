/*
 * Starts dragging a DragGrid item on long press. It records the start position and stores the item
 * and grid measurements in the grid's fields. It then captures the item as a bitmap, hands it to
 * startDrag and hides the original cell. Positions 0 and 1 cannot be dragged. Touch coordinates
 * come from the MotionEvent given at construction, so that must be the event of the current press.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

class ItemLongClickHandler implements AdapterView.OnItemLongClickListener
{
    final DragGrid grid;
    final MotionEvent event;

    ItemLongClickHandler(DragGrid grid, MotionEvent event) {
        this.grid = grid;
        this.event = event;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int x = (int)this.event.getX();
        int y = (int)this.event.getY();
        this.grid.startPosition = position;
        this.grid.dragPosition = position;
        boolean result;
        // Returning false leaves the first two positions fixed and leaves the long click
        // unhandled.
        if (this.grid.startPosition <= 1) {
            result = false;
        } else {
            // getChildAt takes an index among the visible children, so the adapter position is
            // shifted by the first visible position.
            ViewGroup itemView = (ViewGroup)this.grid.getChildAt(this.grid.dragPosition - this.grid.getFirstVisiblePosition());
            TextView itemText = (TextView)itemView.findViewById(R.id.text_item_with_close);
            itemText.setSelected(true);
            itemText.setEnabled(false);
            this.grid.itemHeight = itemView.getHeight();
            this.grid.itemWidth = itemView.getWidth();
            this.grid.itemTotalCount = this.grid.getCount();
            // The row count rounds up. For example, 10 items in 4 columns give 2 full rows with
            // remainder 2, so rowCount becomes 3.
            this.grid.rowCount = this.grid.itemTotalCount / this.grid.numColumns;
            this.grid.lastRowRemainder = this.grid.itemTotalCount % this.grid.numColumns;
            if (this.grid.lastRowRemainder != 0) {
                this.grid.rowCount++;
            }

            if (this.grid.dragPosition != AdapterView.INVALID_POSITION) {
                // This is where the finger sits inside the item, so the floating bitmap keeps the
                // same grip point.
                this.grid.dragOffsetX = this.grid.downX - itemView.getLeft();
                this.grid.dragOffsetY = this.grid.downY - itemView.getTop();
                // The gap between screen and view coordinates of the touch gives where the grid
                // sits on screen.
                this.grid.windowOffsetX = (int)(this.event.getRawX() - x);
                this.grid.windowOffsetY = (int)(this.event.getRawY() - y);
                this.grid.dragItemView = itemView;
                // Dropping the old cache first makes getDrawingCache render the item's current
                // look, including the selected, disabled text set above.
                itemView.destroyDrawingCache();
                itemView.setDrawingCacheEnabled(true);
                Bitmap dragBitmap = Bitmap.createBitmap(itemView.getDrawingCache());
                this.grid.vibrator.vibrate(50L);
                this.grid.startDrag(dragBitmap, (int)this.event.getRawX(), (int)this.event.getRawY());
                this.grid.onDragStarted();
                // The real cell is hidden so only the floating bitmap is seen while dragging.
                itemView.setVisibility(View.INVISIBLE);
                this.grid.isMoving = false;
                // Keeps parent views from taking over the following move events during the drag.
                this.grid.requestDisallowInterceptTouchEvent(true);
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }
}
