package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sylerix.staffy.walkthedog.model.BaseModel.Red;

/**
 * Radar layer holding one header per red; each header carries its Red as tag, on itself or on a
 * view inside it.
 */
public class ASonarRadarView extends FrameLayout {

    public ASonarRadarView(Context context) {
        super(context);
    }

    public ASonarRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ASonarRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes the header that holds the view tagged with this red.
     */
    public void removeHeader(Red red) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).findViewWithTag(red) != null) {
                removeViewAt(i);
                return;
            }
        }
    }
}
