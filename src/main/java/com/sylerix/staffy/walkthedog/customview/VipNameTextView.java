/*
 * Text view whose glyphs are painted with a green gradient that sweeps across them repeatedly.
 * onSizeChanged builds the shader once, at the first nonzero width, and onDraw then shifts it a
 * step per frame and schedules the next redraw 50 ms later for as long as animating stays true.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class VipNameTextView extends TextView {
    private Paint paint;
    private Matrix gradientMatrix;
    private LinearGradient gradient;
    /**
     * A viewWidth of 0 means the shader has not been built yet, and offset is the gradient's
     * current horizontal shift in pixels.
     */
    private int viewWidth = 0, offset = 0;
    private boolean animating = true;

    public VipNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is built only once, so later size changes keep the first width.
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            if (viewWidth > 0) {
                paint = getPaint();
                // The band spans from -viewWidth to 0, entirely left of the text, and CLAMP fills
                // the rest with the end colours, so the bright middle enters only as offset grows.
                gradient = new LinearGradient(-viewWidth, 0, 0, 0,
                        new int[]{0x997ED321, 0xFF7ED321, 0x997ED321}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
                paint.setShader(gradient);
                gradientMatrix = new Matrix();
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating && gradientMatrix != null) {
            // Each frame advances the band by width/15, so at a width of 300 the step is 20 and
            // the offset runs from -300 past 600 in 46 frames, about 2.3 s at 50 ms per frame,
            // before it wraps.
            offset += viewWidth / 15;
            if (offset > 2 * viewWidth) {
                offset = -viewWidth;
            }
            gradientMatrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(gradientMatrix);
            postInvalidateDelayed(50);
        }
    }
}
