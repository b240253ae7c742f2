/*
 * Draws the sections array as equal-height rows between the top and bottom padding, and maps the
 * touch height back to a row. Down, move, up and cancel are always consumed, even with no
 * listener, so the bar never passes them on to its parent. setSections stores the given array as
 * is and redraws. The default empty array draws nothing and reports no index.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylerix.staffy.walkthedog.R;

/**
 * 竖直的字母索引条，按下或滑动时把触点所在的字母交给IndexChangeListener，松开时交null
 */
public class IndexBar extends View {
    private String[] sections = new String[0];
    private IndexChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 索引变化回调；indexChar为null表示手指已离开
     */
    public interface IndexChangeListener {
        void onIndexChanged(float ratio, int index, String indexChar);
    }

    public IndexBar(Context context) {
        super(context);
        init();
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(getResources().getColor(R.color.main_font_black));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSections(String[] sections) {
        this.sections = sections;
        invalidate();
    }

    public void setIndexBarFilter(IndexChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sections.length == 0) {
            return;
        }
        // Each row gets an equal share of the padded height: 520 px tall with 10 px padding top
        // and bottom and 26 sections gives 500 / 26, about 19.2 px per row.
        float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / sections.length;
        // Text is 80% of the smaller of the row height and the view width, so letters also fit a
        // narrow bar.
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        float x = getWidth() / 2f;
        for (int i = 0; i < sections.length; i++) {
            // drawText's y is the baseline, so subtracting half of descent plus ascent centres the
            // glyphs on the row's middle.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(sections[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (sections.length > 0 && listener != null) {
                    // ratio is the touch height as a fraction of the view height; 0.5 with 26
                    // sections gives index 13.
                    float ratio = event.getY() / getHeight();
                    int index = (int) (ratio * sections.length);
                    // A finger dragged above or below the bar gives a ratio outside 0 to 1, so the
                    // index is clamped to the first or last section.
                    if (index < 0) {
                        index = 0;
                    } else if (index >= sections.length) {
                        index = sections.length - 1;
                    }
                    listener.onIndexChanged(ratio, index, sections[index]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    // -1 and null mark the end of the touch, and ratio is still passed so the
                    // listener sees where the finger left.
                    listener.onIndexChanged(event.getY() / getHeight(), -1, null);
                }
                return true;
        }
        // Other actions, such as a second pointer going down, get View's default handling.
        return super.onTouchEvent(event);
    }
}
