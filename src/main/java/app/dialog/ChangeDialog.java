/*
 * Plays a one-second transition in which a bottom layout rises and a top layout drops into their
 * resting places, then closes itself. The caller must hand in a ScreenAdapter through
 * setScreenMetrics before the view is created, because startAnimations scales both start offsets
 * through it.
 */
package app.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.utils.ScreenAdapter;
import com.sylerix.staffy.walkthedog.R;
import android.support.v4.app.DialogFragment;

/**
 * Slides a top and a bottom layout into place over one second, then calls its own dismiss().
 */
public class ChangeDialog extends DialogFragment {

    View rootView;
    FrameLayout topLayout;
    FrameLayout bottomLayout;
    LinearLayout middleLayout;

    ScreenAdapter screenMetrics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.df_change, container, false);
        bindViews();
        setupDefaults();
        initState();
        startAnimations();

        return rootView;
    }

    private void bindViews() {
        topLayout = (FrameLayout) rootView.findViewById(R.id.change_top);
        middleLayout = (LinearLayout) rootView.findViewById(R.id.change_mid);
        bottomLayout = (FrameLayout) rootView.findViewById(R.id.change_botm);
    }

    private void setupDefaults() {
    }

    private void initState() {
    }

    private void startAnimations() {
        // Each offset runs from a scaled 300 below (bottom) or a scaled -300 above (top) to 0, so
        // each layout ends where the layout file places it. setFillAfter keeps that end state
        // drawn.
        TranslateAnimation botData =
                new TranslateAnimation(0, 0, screenMetrics.scaleValue(300), 0);
        botData.setDuration(1000);
        botData.setFillAfter(true);
        bottomLayout.startAnimation(botData);
        TranslateAnimation topData =
                new TranslateAnimation(0, 0, screenMetrics.scaleValue(-300), 0);
        topData.setDuration(1000);
        topData.setFillAfter(true);
        topLayout.startAnimation(topData);

        // The 1000 ms delay equals both animation durations, so the dialog closes as the slides
        // finish. The Handler posts to the Looper of the thread running onCreateView.
        new Handler().postDelayed(new ChangeDismissTask(this), 1000);
    }

    /**
     * Must be called before onCreateView; nothing else in this class fills screenMetrics.
     */
    public void setScreenMetrics(ScreenAdapter screenMetrics) {
        this.screenMetrics = screenMetrics;
    }
}
