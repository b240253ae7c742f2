/*
 * Supplies images for EmojiTextView's Html parsing. Each img source is looked up as a drawable
 * resource name in the app package and returned at 1.25 times its intrinsic size.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.graphics.drawable.Drawable;
import android.text.Html;

class EmojiImageGetter implements Html.ImageGetter
{
    final EmojiTextView view;

    EmojiImageGetter(EmojiTextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        int identifier = this.view.getResources().getIdentifier(source, "drawable", this.view.context.getPackageName());
        Drawable drawable = this.view.getResources().getDrawable(identifier);
        // Example: a 40 by 40 drawable gets bounds 0, 0, 50, 50, and any fractional product is
        // truncated to int.
        drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() * 1.25D), (int)(drawable.getIntrinsicHeight() * 1.25D));
        return drawable;
    }
}
