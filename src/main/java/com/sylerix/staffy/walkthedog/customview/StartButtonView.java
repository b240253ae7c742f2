package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

/**
 * Start button of the idle map: a round button over a green ripple. The button is the child
 * tagged "start_bt", which takes the clicks. It stays invisible until start() pops it in and
 * starts the ripple.
 */
public class StartButtonView extends FrameLayout {

    private SeismicWaveView waveView;
    private FrameLayout startButton;

    public StartButtonView(Context context) {
        super(context);
        waveView = new SeismicWaveView(context);
        waveView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(waveView);

        // A 120 dp circle centred over the ripple.
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        LayoutParams buttonParams = new LayoutParams(size, size);
        buttonParams.gravity = Gravity.CENTER;
        startButton = new FrameLayout(context);
        startButton.setLayoutParams(buttonParams);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getResources().getColor(R.color.main_font_green));
        startButton.setBackgroundDrawable(circle);
        startButton.setTag("start_bt");
        TextView startText = new TextView(context);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        startText.setLayoutParams(textParams);
        startText.setText("开始遛狗");
        startText.setTextSize(18);
        startText.setTextColor(Color.WHITE);
        startButton.addView(startText);
        startButton.setVisibility(INVISIBLE);
        addView(startButton);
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
        ScaleAnimation popIn = new ScaleAnimation(0f, 1f, 0f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        popIn.setDuration(500);
        popIn.setInterpolator(new OvershootInterpolator());
        startButton.startAnimation(popIn);
        waveView.startWave();
    }
}
