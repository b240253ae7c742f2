/*
 * Inflates view_place_top into itself and binds one notice TextView, whose content setText
 * replaces. Only the constructor that takes a ScreenAdapter inflates and binds; the XML
 * constructors do neither.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

import app.utils.ScreenAdapter;

public class PlaceTopView extends LinearLayout {

    /**
     * Stays null on an instance built from XML, so setText throws NullPointerException there.
     */
    private TextView noticeText;

    private Context context;
    private ScreenAdapter scaler;

    public PlaceTopView(Context context, ScreenAdapter scaler) {
        super(context);

        this.context = context;
        this.scaler = scaler;

        LayoutInflater.from(context).inflate(R.layout.view_place_top, this, true);
        bindViews();
        onInit();
    }

    public PlaceTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        noticeText = (TextView) findViewById(R.id.place_notice_text);
    }

    private void onInit() {
    }

    public void setText(String text) {
        noticeText.setText(text);
    }

}
