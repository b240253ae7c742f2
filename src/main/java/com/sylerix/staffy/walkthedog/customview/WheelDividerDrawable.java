/*
 * Draws two horizontal lines around a WheelView's selected row, using the wheel's paint. The two
 * values from getSelectedAreaBorder are used as y coordinates.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class WheelDividerDrawable extends Drawable {
    final WheelView wheelView;

    WheelDividerDrawable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void draw(Canvas canvas) {
        // The lines span the middle two thirds of the width. With viewWidth 300 they run from x 50
        // to x 250, and the integer division happens before the values become floats.
        canvas.drawLine(this.wheelView.viewWidth * 1 / 6, this.wheelView.getSelectedAreaBorder()[0], this.wheelView.viewWidth * 5 / 6, this.wheelView.getSelectedAreaBorder()[0], this.wheelView.paint);
        canvas.drawLine(this.wheelView.viewWidth * 1 / 6, this.wheelView.getSelectedAreaBorder()[1], this.wheelView.viewWidth * 5 / 6, this.wheelView.getSelectedAreaBorder()[1], this.wheelView.paint);
    }

    @Override
    public int getOpacity() {
        // Returns 0, the value of PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
