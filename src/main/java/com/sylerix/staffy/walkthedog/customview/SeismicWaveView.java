/*
 * Draws filled rings centred in the view and redraws itself every frame by invalidating at the end
 * of onDraw. Each ring is an alpha and a radius stored as strings at the same index of two lists.
 * While running, every frame draws each ring, then grows its radius by one and lowers its alpha by
 * one. startWave and stopWave only flip the flag, so a stopped view keeps redrawing its rings
 * without changing them.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sylerix.staffy.walkthedog.R;

import java.util.ArrayList;
import java.util.List;

public class SeismicWaveView extends View {

    private int maxRadius = 255;
    private boolean running = false;

    private Paint paint;
    /**
     * Index i of both lists describes one ring; every add and remove below touches both lists
     * together.
     */
    private List<String> alphaValues = new ArrayList<>();
    private List<String> radiusValues = new ArrayList<>();

    public SeismicWaveView(Context context) {
        super(context);
        initPaint();
    }


    public SeismicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SeismicWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.main_font_green));
        alphaValues.add("255");
        radiusValues.add("0");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);

        for (int i = 0; i < alphaValues.size(); i++) {

            int alpha = Integer.parseInt(alphaValues.get(i));
            int radius = Integer.parseInt(radiusValues.get(i));

            paint.setAlpha(alpha);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);

            // A ring stops changing at alpha 0 or radius 255; since rings start at 255 and 0, both
            // limits are reached on the same frame.
            if (running && alpha > 0 && radius < maxRadius) {
                alphaValues.set(i, (alpha - 1) + "");
                radiusValues.set(i, (radius + 1) + "");
            }
        }

        // A new ring starts when the newest one reaches radius 51 (255 / 5), so new rings appear
        // 51 frames apart while running.
        if (running && Integer.parseInt(radiusValues.get(radiusValues.size() - 1)) == maxRadius / 5) {
            alphaValues.add("255");
            radiusValues.add("0");
        }

        // When a fifth ring is added, the oldest is dropped, so at most four rings remain after
        // each frame.
        if (running && radiusValues.size() == 5) {
            radiusValues.remove(0);
            alphaValues.remove(0);
        }
        // Invalidating on every draw schedules the next frame, even when the wave is stopped.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void startWave() {
        running = true;
    }

    public void stopWave() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

}
