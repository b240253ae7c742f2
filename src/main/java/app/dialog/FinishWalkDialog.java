/*
 * Shows a message passed through newInstance next to the image stored under the dog_avatar
 * preference, inside a panel that drops in and fades in. Sure and cancel post a LetsWalkEvent and
 * start the exit slide; a tap on the dim background only starts the exit. In each of these cases,
 * the FinishWalkDismissTask posted by animateOut closes the dialog 400 ms later. bindViewsAndData
 * needs the context and screenMetrics set in onCreate, so it depends on onCreate running before
 * onCreateView.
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

import app.utils.ImageUtils;
import app.utils.PrefsUtil;
import app.utils.ScreenAdapter;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import events.LetsWalkEvent;
import de.greenrobot.event.EventBus;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import android.support.v4.app.DialogFragment;
import com.bumptech.glide.Glide;

/**
 * Shows message s with an avatar; sure sends LetsWalkEvent(true), cancel sends false, the
 * background sends nothing.
 */
public class FinishWalkDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;

    private Bitmap background;

    private Context context;
    private FrameLayout dimBackground;
    private LinearLayout contentLayout;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;
    private FrameLayout backgroundLayout;
    private String message;
    private CircleImageView avatar;
    private ScreenAdapter screenMetrics;

    /**
     * The message is kept in the fragment arguments under "s". Building the dialog without this
     * factory leaves getArguments() null, and bindViewsAndData fails on its first line.
     */
    public static FinishWalkDialog newInstance(String s) {
        FinishWalkDialog df = new FinishWalkDialog();
        Bundle args = new Bundle();
        args.putString("s", s);
        df.setArguments(args);
        return df;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // bindViewsAndData needs this to scale the avatar size of 100.
        screenMetrics = new ScreenAdapter(metric.widthPixels, metric.heightPixels, metric.density);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_fragment_finish_walk_dog_notice, container, false);
        bindViewsAndData();
        setupDefaults();
        initState();
        bindListeners();
        return rootView;
    }

    private void bindViewsAndData() {
        message = getArguments().getString("s");
        contentLayout = (LinearLayout) rootView.findViewById(R.id.finish_notic_msg_main);
        messageView = (TextView) rootView.findViewById(R.id.tv_msg);
        confirmButton = (TextView) rootView.findViewById(R.id.finish_notic_sure);
        cancelButton = (TextView) rootView.findViewById(R.id.finish_notic_cancle);
        dimBackground = (FrameLayout) rootView.findViewById(R.id.finish_notic_bg);

        messageView.setText(message);

        avatar = (CircleImageView) rootView.findViewById(R.id.cir_notice);
        // ImageUtils builds the URL from the saved dog_avatar value and a size scaled from 100
        // through screenMetrics. Glide then loads it into the round avatar, and dontAnimate turns
        // off Glide's fade-in.
        String dogHead_url = ImageUtils.getImageUrl(context,
                PrefsUtil.getString(context, "dog_avatar"), screenMetrics.scaleValue(100));
        Glide.with(context).load(dogHead_url).dontAnimate().into(avatar);

    }

    private void setupDefaults() {
    }

    private void initState() {
    }

    private void bindListeners() {
        // The entry slide starts only after bindViewsAndData has found contentLayout.
        animateIn();
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        dimBackground.setOnClickListener(this);
    }

    public void animateIn() {
        // Drops contentLayout from 250 dp above to its place while alpha rises from 0.2 to 1 over
        // 400 ms. At density 1.5 the start offset is -375 px.
        AnimatorSet set = new AnimatorSet();
        DisplayMetrics metric = getResources().getDisplayMetrics();

        set.playTogether(
                ObjectAnimator.ofFloat(contentLayout, "translationY", -250.0f * metric.density, 0.0f),
                ObjectAnimator.ofFloat(contentLayout, "alpha", 0.2f, 1.0f)
        );

        set.setDuration(400);
        set.start();
    }

    /**
     * Exit slide to +250 dp with alpha to 0; dismiss() follows after 400 ms, matching the 400 passed to
     * setDuration.
     */
    public void animateOut() {
        AnimatorSet set = new AnimatorSet();
        DisplayMetrics metric = getResources().getDisplayMetrics();

        set.playTogether(
                ObjectAnimator.ofFloat(contentLayout, "translationY", 0.0f, 250.0f * metric.density),
                ObjectAnimator.ofFloat(contentLayout, "alpha", 1.0f, 0.0f)
        );

        set.setDuration(400);
        set.start();

        new Handler().postDelayed(new FinishWalkDismissTask(this), 400);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Each event is posted before the exit slide starts, so receivers hear the choice 400
            // ms before dismiss() runs.
            case R.id.finish_notic_sure:
                EventBus.getDefault().post(new LetsWalkEvent(true));
                animateOut();
                break;
            case R.id.finish_notic_cancle:
                EventBus.getDefault().post(new LetsWalkEvent(false));
                animateOut();
                break;
            case R.id.finish_notic_bg:
                // This case has no break and falls into default, which only breaks, so it ends
                // after animateOut like the others.
                animateOut();
            default:
                break;
        }
    }

}
