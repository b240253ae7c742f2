/*
 * Only the one-argument constructor inflates the layout, finds the ripple view and the tagged
 * button, and gives the button a green oval background. The other constructors leave both fields
 * unset, so start() needs a view built through the one-argument path.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.sylerix.staffy.walkthedog.R;

/**
 * Start button of the idle map (view_start_button): a round button over a green ripple. The
 * button is the child tagged "start_bt", which takes the clicks. It stays invisible until start()
 * pops it in and starts the ripple.
 */
public class StartButtonView extends FrameLayout {

    private SeismicWaveView waveView;
    private FrameLayout startButton;

    public StartButtonView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_start_button, this);
        waveView = (SeismicWaveView) findViewById(R.id.start_wave);
        // The button is looked up by tag rather than id, so the layout must tag a FrameLayout
        // child "start_bt" for the cast and the background call to work.
        startButton = (FrameLayout) findViewWithTag("start_bt");
        // The oval fills the button's bounds, so a square button gets a circle.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getResources().getColor(R.color.main_font_green));
        startButton.setBackgroundDrawable(circle);
    }

    public StartButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the button with a 500 ms overshooting scale from its centre and starts the ripple.
     */
    public void start() {
        startButton.setVisibility(VISIBLE);
        // Scales from 0 to 1 on both axes about the button's own centre (pivots at 0.5). The
        // overshoot interpolator lets it pass full size briefly before it settles.
        ScaleAnimation popIn = new ScaleAnimation(0f, 1f, 0f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        popIn.setDuration(500);
        popIn.setInterpolator(new OvershootInterpolator());
        startButton.startAnimation(popIn);
        // The ripple starts at the same moment as the pop-in, not after it ends.
        waveView.startWave();
    }
}
