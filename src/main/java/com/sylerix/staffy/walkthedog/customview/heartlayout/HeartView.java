/*
 * An ImageView that shows a heart image, tinted with a given color, centered over a border image.
 * All instances share one Paint, one Canvas and one cached pair of decoded bitmaps. Each instance
 * keeps its own resource ids, and createColoredBitmap decodes a shared bitmap again whenever its
 * recorded id differs from the instance's.
 */
package com.sylerix.staffy.walkthedog.customview.heartlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylerix.staffy.walkthedog.R;

/**
 * 描述: 自定义的爱心
 */
public class HeartView extends ImageView {
    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private static final Canvas canvas = new Canvas();
    private static Bitmap heartBitmap;
    private static Bitmap borderBitmap;
    /** The resource ids that the shared bitmaps were decoded from. */
    private static int heartBitmapResId;
    private static int borderBitmapResId;
    /**
     * These defaults are used until setResources replaces them.
     */
    private int heartResId = R.mipmap.heart;
    private int borderResId = R.mipmap.heart_border;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Tint this heart with a specific color
     *
     * @param color the color to tint this heart
     */
    public void setColor(int color) {
        Bitmap bitmap = createColoredBitmap(color);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
        setImageDrawable(bd);
    }

    /**
     * Switches the heart and border images (dropping the cached bitmaps when they change) and tints the heart.
     */
    public void setResources(int color, int resIdHeart, int resIdBorder) {
        // A nulled shared bitmap is decoded again on the next createColoredBitmap call of any
        // instance.
        if (resIdHeart != heartResId) {
            heartBitmap = null;
        }
        if (resIdBorder != borderResId) {
            borderBitmap = null;
        }
        heartResId = resIdHeart;
        borderResId = resIdBorder;
        setColor(color);
    }

    public Bitmap createColoredBitmap(int color) {
        Bitmap bitmap = null;
        if (heartBitmap == null || heartBitmapResId != heartResId) {
            heartBitmap = BitmapFactory.decodeResource(getResources(), heartResId);
            heartBitmapResId = heartResId;
        }

        if (borderBitmap == null || borderBitmapResId != borderResId) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), borderResId);
            borderBitmapResId = borderResId;
        }

        // The result takes the border bitmap's size, and the heart is centered in it. For example,
        // a 100x90 border and an 80x70 heart give an offset of (10, 10). If allocation fails, null
        // is returned and nothing is drawn.
        bitmap = createBitmap(borderBitmap.getWidth(), borderBitmap.getHeight());
        if (bitmap != null) {
            canvas.setBitmap(bitmap);
            canvas.drawBitmap(borderBitmap, 0, 0, paint);
            // SRC_ATOP with a solid color fills the heart's pixels with that color while keeping
            // their alpha. Only the heart shape is tinted, not the border drawn before it.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(heartBitmap, (borderBitmap.getWidth() - heartBitmap.getWidth()) / 2f, (borderBitmap.getHeight() - heartBitmap.getHeight()) / 2f, paint);
            // The filter is reset because the Paint is static and shared; if it stayed set, the
            // next border draw would be tinted too.
            paint.setColorFilter(null);
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    private static Bitmap createBitmap(final int w, final int h) {
        Bitmap bmp = null;
        try {
            // An OutOfMemoryError is caught here, so callers get null instead of a thrown error.
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
