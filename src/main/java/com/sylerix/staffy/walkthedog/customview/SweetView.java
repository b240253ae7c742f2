/*
 * Adds no drawing, measuring or state to View. The three constructors only pass their arguments
 * through, so it behaves as a plain View whether built in code or from layout XML.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Backdrop of the walking panel; StartWalkingView pops it in with location_start_set_in. Its look
 * comes from the layout's background.
 */
public class SweetView extends View {

    public SweetView(Context context) {
        super(context);
    }

    public SweetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SweetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
