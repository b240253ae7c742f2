/*
 * Shows its image cropped to a circle, with an optional ring border. Every way of setting the
 * image keeps a Bitmap form of it, and updateShader, run after each image, size or border-width
 * change, builds a BitmapShader, derives the ring and image radii from the view size, and
 * positions the shader with center-crop scaling; onDraw then only paints two circles. Calls that
 * arrive before init, such as from the superclass constructor, set pendingSetup and are replayed
 * once init runs.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylerix.staffy.walkthedog.R;

/**
 * 穿透形式展示部分内容的圆形ImageView
 */
public class CircleImageView extends ImageView {

    private static final int DEFAULT_BORDER_WIDTH = 2;
    private static final int DEFAULT_PADDING = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int DEFAULT_INSET = 0;
    /**
     * Image area inside the border: the view rectangle inset by borderWidth on each side.
     */
    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * Fixed scale type; setScaleType accepts only this value.
     */
    private final static ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    private final static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private Bitmap image;
    private BitmapShader shader;
    private Context context;
    private int imageHeight;
    private int imageWidth;
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = 0;
    /**
     * Pixels taken off the image radius after it is fitted inside the border.
     */
    private int borderInset;
    private float circleRadius;
    private float borderRadius;
    /**
     * False until init runs; updateShader only records pendingSetup while it is false.
     */
    private boolean ready;
    private boolean pendingSetup;

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 0 is read as the border width, 1 as its colour and 2 as the inset, defaulting to 0
        // px, black and 0 px.
        TypedArray a =context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        this.borderWidth = a
                .getDimensionPixelSize(0,
                        0);
        this.borderColor = a
                .getColor(1, DEFAULT_BORDER_COLOR);
        this.borderInset = a
                .getDimensionPixelSize(2, DEFAULT_INSET);
        a.recycle();
        this.context=context;
        // init runs after the styled values are stored, so a deferred updateShader uses them.
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleImageView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    private void init() {
        // Calls the parent directly because the override below only validates and never applies
        // the type.
        super.setScaleType(SCALE_TYPE);
        ready = true;
        // Replays an updateShader call that arrived before the view was ready.
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other type throws IllegalArgumentException; passing CENTER_CROP is accepted and does
        // nothing.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable neither the image nor the border is drawn.
        if (getDrawable() == null) {
            return;
        }
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius,
                imagePaint);
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius,
                    borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radii and the shader matrix depend on the view size, so a size change rebuilds them.
        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // Only the paint colour changes, so a redraw is enough without rebuilding the shader.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        // Width changes both radii and the image bounds, so the whole shader is rebuilt.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        image = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A null drawable gives a null image and updateShader returns early; onDraw then draws
        // nothing since getDrawable is null.
        image = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The parent loads the drawable first, then its current drawable is converted.
        image = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        image = drawableToBitmap(getDrawable());
        updateShader();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's own bitmap is reused without drawing.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap;

        try{
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                // A ColorDrawable, or a shape drawable, has no intrinsic size. A 2x2 bitmap is
                // enough to hold its colour.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                // Other drawables are rasterised at their intrinsic size into a new ARGB_8888
                // bitmap.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError err) {
            return null;
        }
    }

    private void updateShader() {
        // Before init has run only the request is noted; init performs it.
        if (!ready) {
            pendingSetup = true;
            return;
        }

        // With no image the previous shader and radii are left as they were.
        if (this.image == null) {
            return;
        }

        this.shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        // The border is a stroke borderWidth wide centred on borderRadius.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        imageHeight = image.getHeight();
        imageWidth = image.getWidth();

        viewBounds.set(0, 0, getWidth(), getHeight());

        // Half the stroke is subtracted so the ring's outer edge meets the nearer view edge: a 100
        // x 80 view with a 4 px border gives min(38, 48) = 38, and 38 + 2 = 40 is half the height.
        borderRadius = Math.min((viewBounds.height() - borderWidth) / 2.0f, (viewBounds.width() - borderWidth) / 2.0f);

        // Same view: imageBounds becomes 4, 4, 96, 76, that is 92 x 72, so circleRadius is min(36,
        // 46) = 36 before the inset.
        imageBounds.set(borderWidth, borderWidth, viewBounds.width() - borderWidth, viewBounds.height() - borderWidth);
        circleRadius = Math.min(imageBounds.height() / 2.0f, imageBounds.width() / 2.0f);

        // borderInset is read in pixels. An inset of 2dp at density 2.0 takes 4 px off the radius.
        circleRadius -= borderInset;

        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);
        // Aspect ratios are compared by cross-multiplying: an image relatively wider than the
        // bounds is scaled to their height and centred horizontally, otherwise scaled to their
        // width and centred vertically. A 200 x 100 image in 92 x 72 bounds gives 14400 > 9200,
        // scale 0.72 and dx = (92 - 144) / 2 = -26.
        if (imageWidth * imageBounds.height() > imageBounds.width() * imageHeight) {
            scale = imageBounds.height() / (float) imageHeight;
            //为了剪
            dx = (imageBounds.width() - imageWidth * scale) * 0.5f;
        } else {
            scale = imageBounds.width() / (float) imageWidth;
            dy = (imageBounds.height() - imageHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Adding borderWidth moves the image's origin to the corner of imageBounds; the +0.5 and
        // int cast round the offset, so dx -26 becomes (int) -25.5 = -25, plus 4 gives -21.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }


}
