/*
 * Fills a white triangle whose top edge spans the view's width and whose tip sits at the bottom
 * centre. Every constructor sets up the paint, and onDraw rebuilds the path from the current size
 * each time, so a resized view still gets a full-size triangle.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Downward triangle under the place info window, pointing at its marker. It fills the view's
 * whole width and height.
 */
public class InforWindowTriangleView extends View {

    private Paint paint;
    private Path path = new Path();

    public InforWindowTriangleView(Context context) {
        super(context);
        initPaint();
    }

    public InforWindowTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public InforWindowTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is reused across draws, so it is cleared first. For example, width 40 and
        // height 20 give the corners (0,0), (40,0) and (20,20).
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() / 2f, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
