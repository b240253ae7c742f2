/*
 * Plays the same scat animation on two images together for one second and closes itself just
 * before they end. onCreateView loads both animations before starting them and posts the dismiss
 * task in the same call.
 */
package app.dialog;

import android.support.annotation.Nullable;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sylerix.staffy.walkthedog.R;
import android.support.v4.app.DialogFragment;

/**
 * Plays the scat animation on two images for one second, then calls its own dismiss().
 */
public class EstablishedDialog extends DialogFragment {

    private View rootView;

    private ImageView backgroundImage;
    private ImageView centerImage;
    private Animation backgroundAnimation;
    private Animation centerAnimation;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialogfragment_estab, container, false);
        bindViews();
        loadAnimations();
        prepareView();
        startAnimations();
        return rootView;
    }

    private void bindViews() {
        backgroundImage = (ImageView) rootView.findViewById(R.id.iv_bg);
        centerImage = (ImageView) rootView.findViewById(R.id.iv_center);
    }

    private void loadAnimations() {
        // Each image gets its own Animation loaded from the resource, so their running state stays
        // separate. setDuration overrides the duration the resource declares, and setFillAfter
        // holds each image at its final frame.
        backgroundAnimation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.scat);
        backgroundAnimation.setDuration(1000);
        backgroundAnimation.setFillAfter(true);
        centerAnimation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.scat);
        centerAnimation.setDuration(1000);
        centerAnimation.setFillAfter(true);
    }

    private void prepareView() {
    }

    private void startAnimations() {

        // Both animations start in the same call, so they run in step and end together at the 1000
        // ms mark.
        backgroundImage.startAnimation(backgroundAnimation);
        centerImage.startAnimation(centerAnimation);

        // 990 ms is 10 ms short of the 1000 ms animations, so dismiss() runs just before they finish.
        new Handler().postDelayed(new EstablishedDismissTask(this), 990);
    }
}
