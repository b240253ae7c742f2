/*
 * Shows a panel with confirm and cancel buttons that drops in from above while fading in. Each
 * button posts a ContinueWalkEvent and starts the exit slide, and a DrawBeforeDismissTask posted
 * from animateOut closes the dialog when that slide ends. onCreate runs first, so context and
 * screenMetrics exist before the view is built. onCreateView then binds views before bindListeners
 * starts the entry animation, because both animations drive contentLayout.
 */
package app.dialog;

import android.support.annotation.Nullable;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.utils.ClickGuard;
import app.utils.ScreenAdapter;
import com.sylerix.staffy.walkthedog.R;
import events.ContinueWalkEvent;
import de.greenrobot.event.EventBus;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import android.support.v4.app.DialogFragment;

/**
 * Slides a confirm/cancel panel in and out; each button sends one ContinueWalkEvent before the exit
 * slide.
 */
public class DrawBeforeDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;

    private Bitmap background;

    private Context context;
    private FrameLayout dimBackground;
    private LinearLayout contentLayout;
    private TextView confirmButton;
    private TextView cancelButton;
    private FrameLayout exitBackground;
    private ScreenAdapter screenMetrics;

    public static DrawBeforeDialog newInstance() {
        return new DrawBeforeDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Built from the display's pixel size and density. animateIn and animateOut do not use it;
        // they read density straight from the resources.
        screenMetrics = new ScreenAdapter(metric.widthPixels, metric.heightPixels, metric.density);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_fragment_draw_before, container, false);
        bindViews();
        initState();
        initAnimations();
        bindListeners();
        return rootView;
    }

    private void bindViews() {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.finish_notic_msg_main);
        confirmButton = (TextView) rootView.findViewById(R.id.finish_notic_sure);
        cancelButton = (TextView) rootView.findViewById(R.id.finish_notic_cancle);
        exitBackground = (FrameLayout) rootView.findViewById(R.id.exit_fm_bg);
    }

    private void initState() {
    }

    private void initAnimations() {
    }

    private void bindListeners() {
        // The entry slide starts from onCreateView once bindViews has filled contentLayout;
        // calling it before bindViews would animate a null view.
        animateIn();
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        exitBackground.setOnClickListener(this);
    }

    public void animateIn() {
        // Moves contentLayout from 250 dp above its laid-out spot to 0 while alpha rises from 0.2
        // to 1, both over 400 ms. At density 2.0 the start offset is -500 px.
        AnimatorSet set = new AnimatorSet();
        DisplayMetrics metric = getResources().getDisplayMetrics();

        set.playTogether(
                ObjectAnimator.ofFloat(contentLayout, "translationY", -250.0f * metric.density, 0.0f),
                ObjectAnimator.ofFloat(contentLayout, "alpha", 0.2f, 1.0f)
        );

        set.setDuration(400);
        set.start();
    }

    public void animateOut() {
        // Mirrors animateIn: the panel moves 250 dp down from its resting spot while fading fully
        // out, so at density 3.0 it ends 750 px lower.
        AnimatorSet set = new AnimatorSet();
        DisplayMetrics metric = getResources().getDisplayMetrics();

        set.playTogether(
                ObjectAnimator.ofFloat(contentLayout, "translationY", 0.0f, 250.0f * metric.density),
                ObjectAnimator.ofFloat(contentLayout, "alpha", 1.0f, 0.0f)
        );

        set.setDuration(400);
        set.start();

        // 400 ms matches the 400 given to setDuration; change both together. new Handler() binds to the
        // calling thread's Looper.
        new Handler().postDelayed(new DrawBeforeDismissTask(this), 400);
    }

    @Override
    public void onClick(View v) {

        // Each branch posts and then calls animateOut, so the event goes out at the start of the
        // 400 ms exit, not when dismiss() runs.
        switch (v.getId()) {
            case R.id.finish_notic_sure:
                // ClickGuard drops a quick second tap, so only one event is sent and only one
                // delayed dismiss() is posted.
                if (!ClickGuard.isFastClick()) {
                    // Confirm sends false and cancel sends true; receivers of ContinueWalkEvent
                    // depend on this mapping.
                    EventBus.getDefault().post(new ContinueWalkEvent(false));
                    animateOut();
                }
                break;
            case R.id.finish_notic_cancle:
                if (!ClickGuard.isFastClick()) {
                    EventBus.getDefault().post(new ContinueWalkEvent(true));
                    animateOut();
                }
                break;
            default:
                break;
        }
    }

}
