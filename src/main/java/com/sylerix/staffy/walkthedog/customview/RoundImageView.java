/*
 * Clips the canvas to a rounded rectangle of the view's full size before ImageView draws, so
 * everything super.onDraw paints gets rounded corners. The path and rect are reused on each draw.
 * A radius of zero or less skips clipping.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView：按 borderRadius（像素）裁出圆角后再画图片
 */
public class RoundImageView extends ImageView {

    private int borderRadius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置圆角半径（像素）
     */
    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (borderRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, borderRadius, borderRadius, Path.Direction.CW);
            // Example: a 100 by 60 view with radius 10 cuts each corner to a 10 px quarter circle.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
