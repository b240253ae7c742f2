/*
 * Title bar that inflates view_top_title and places a close button at the right edge with sizes
 * from ScreenAdapter. Only the (Context, ScreenAdapter) constructor inflates and lays out the bar,
 * and the close button's "close" tag lets a click handler recognise it.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.utils.ScreenAdapter;
import com.sylerix.staffy.walkthedog.R;

public class TitleView extends RelativeLayout {
    private RelativeLayout titleBar;
    private ImageView closeButton;
    private ScreenAdapter adapter;

    public TitleView(Context context, ScreenAdapter adapter) {
        super(context);
        // The adapter has to be set before initViews, because every close-button size passes
        // through it.
        this.adapter = adapter;
        LayoutInflater.from(context).inflate(R.layout.view_top_title, this, true);
        initViews();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only replaces the stored adapter; sizes already applied by initViews are not recomputed.
     */
    public void setmAdapter(ScreenAdapter adapter) {
        this.adapter = adapter;
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.dog_park_close);
        // The close button is an 80-unit square, vertically centred and 50 units from the right
        // edge, and 15 units of padding on each side leave a 50-unit area for the icon while the
        // whole 80 units stay tappable.
        LayoutParams closeLayoutParams = new LayoutParams(adapter.scaleValue(80), adapter.scaleValue(80));
        closeLayoutParams.addRule(CENTER_VERTICAL);
        closeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        closeLayoutParams.rightMargin = adapter.scaleValue(50);
        closeButton.setLayoutParams(closeLayoutParams);
        closeButton.setPadding(adapter.scaleValue(15), adapter.scaleValue(15), adapter.scaleValue(15), adapter.scaleValue(15));
        closeButton.setTag("close");

        titleBar = (RelativeLayout) findViewById(R.id.title_top);
        // The title bar height is 100 raw pixels that do not pass through the adapter, and it uses
        // LinearLayout parameters pinned to the top.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 100);
        titleParams.gravity = Gravity.TOP;
        titleBar.setLayoutParams(titleParams);
    }
}
