/*
 * Shows the walk date and the share button, and uses shareRedShown to remember whether the share
 * red hint should be visible. onScreenshotTaken hides the button and the hint without touching
 * that flag. That lets showFailure restore the hint, while showSuccess clears it for good. The
 * panel itself never takes a screenshot; it only posts the event chosen by mode.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

import app.utils.ClickGuard;
import app.utils.ScreenAdapter;
import de.greenrobot.event.EventBus;
import events.ScreenShotEvent;
import events.TakeScreenEvent;

/**
 * Top-left panel of a finished walk: the day, the year and month, the share button (tagged
 * "shar_bag") and the share red hint. The share button asks for a map screenshot: mode "main"
 * posts TakeScreenEvent for MainActivity, mode "track" posts ScreenShotEvent for the replay
 * screen, so only the screen that owns this panel answers. Only the (Context, ScreenAdapter,
 * String) constructor inflates the layout; the XML constructors leave every view field null.
 */
public class FinishTopView extends FrameLayout implements View.OnClickListener {

    /**
     * Values for the mode argument. Any string other than MODE_TRACK, null included, behaves as
     * MODE_MAIN in onClick.
     */
    public static final String MODE_MAIN = "main";
    public static final String MODE_TRACK = "track";

    private ScreenAdapter scaler;
    private String mode;

    private TextView dayText;
    private TextView yearMonthText;
    private LinearLayout shareLayout;
    private TextView shareRedText;

    /**
     * Kept apart from the view's visibility, because onScreenshotTaken makes the view invisible
     * without changing this flag.
     */
    private boolean shareRedShown;

    public FinishTopView(Context context, ScreenAdapter scaler, String mode) {
        super(context);
        this.scaler = scaler;
        this.mode = mode;
        LayoutInflater.from(context).inflate(R.layout.view_finish_top, this, true);
        bindViews();
        applyLayoutParams();
        // Only this constructor registers the click listener.
        shareLayout.setOnClickListener(this);
    }

    public FinishTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinishTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        dayText = (TextView) findViewById(R.id.finish_top_tv_day);
        yearMonthText = (TextView) findViewById(R.id.finish_top_tv_year_month);
        // Found by tag, so the layout must keep the "shar_bag" tag, or this field is null when
        // applyLayoutParams uses it.
        shareLayout = (LinearLayout) findViewWithTag("shar_bag");
        shareRedText = (TextView) findViewById(R.id.finish_top_tv_share_red);
    }

    /**
     * Sizes are design units. The panel keeps 30 from the left edge and the share button sits 60
     * below the date.
     */
    private void applyLayoutParams() {
        setPadding(scaler.scaleValue(30), 0, 0, 0);
        // The share button is a 110 by 110 square in design units.
        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(scaler.scaleValue(110), scaler.scaleValue(110));
        shareParams.topMargin = scaler.scaleValue(60);
        shareLayout.setLayoutParams(shareParams);
    }

    /**
     * day is the bare day of month and yearMonth reads like "2016.5".
     */
    public void setDate(String day, String yearMonth) {
        dayText.setText(day);
        yearMonthText.setText(yearMonth);
    }

    public void showShareRed() {
        shareRedShown = true;
        shareRedText.setVisibility(VISIBLE);
    }

    public void hideShareRed() {
        shareRedShown = false;
        shareRedText.setVisibility(GONE);
    }

    /**
     * The panel is part of the share image, so the share button and the hint leave it; the date
     * stays.
     */
    public void onScreenshotTaken() {
        // INVISIBLE rather than GONE keeps their space, so the date does not shift in the captured
        // image.
        shareLayout.setVisibility(INVISIBLE);
        shareRedText.setVisibility(INVISIBLE);
    }

    /**
     * After a share the button comes back; the share red has been used, so its hint does not.
     */
    public void showSuccess() {
        shareLayout.setVisibility(VISIBLE);
        // hideShareRed clears shareRedShown too, so a later showFailure leaves the hint hidden.
        hideShareRed();
    }

    /**
     * After a failed or cancelled share the button and, when it was shown, the hint come back.
     */
    public void showFailure() {
        shareLayout.setVisibility(VISIBLE);
        // Checks the flag, not the view, because onScreenshotTaken has made the view invisible
        // either way.
        if (shareRedShown) {
            shareRedText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickGuard reports as too quick post nothing.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (MODE_TRACK.equals(mode)) {
            EventBus.getDefault().post(new ScreenShotEvent(true));
        } else {
            EventBus.getDefault().post(new TakeScreenEvent(true));
        }
    }
}
