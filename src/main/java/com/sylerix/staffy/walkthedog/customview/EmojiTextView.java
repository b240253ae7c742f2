/*
 * Adds no behaviour to TextView here. Each of the three standard view constructors passes its
 * arguments up and keeps the Context in a package-private field.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可显示表情图片的TextView，表情由EmojiImageGetter按drawable名取出
 */
public class EmojiTextView extends TextView {
    Context context;

    public EmojiTextView(Context context) {
        super(context);
        this.context = context;
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
}
