/*
 * Slides a top layout up and a bottom layout down over 800 ms. When the top slide ends, its
 * NotEstablishedAnimationListener posts a NotEstablishedEvent and dismisses the dialog. All views
 * are found and both animations started inside onCreateView.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.utils.ScreenAdapter;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.RoundImageView;
import android.support.v4.app.DialogFragment;

public class NotEstablishedDialog extends DialogFragment {

    private View rootView;

    private Bitmap topBitmap;
    private Bitmap bottomBitmap;
    private RoundImageView mapImage;

    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout mapContainer;

    ScreenAdapter screenMetrics;

    public void setScreenMetrics(ScreenAdapter screenMetrics) {
        this.screenMetrics = screenMetrics;
    }

    private ImageView closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_fragment_not_estab, container, false);
        mapImage = (RoundImageView) rootView.findViewById(R.id.iv_map);

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Any ScreenAdapter set earlier through setScreenMetrics is replaced here by one built
        // from the current display.
        screenMetrics = new ScreenAdapter(metric.widthPixels, metric.heightPixels, metric.density);
        mapImage.setBorderRadius(90);


        closeButton = (ImageView) rootView.findViewById(R.id.dog_park_close);
        topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);

        // The offsets are plain pixels, -600 upward and 600 downward, not scaled by density. No
        // setFillAfter is made, so each layout is drawn back at its laid-out spot once its slide
        // ends.
        TranslateAnimation top = new TranslateAnimation(0, 0, 0, -600);
        top.setDuration(800);
        topLayout.startAnimation(top);
        TranslateAnimation bottom = new TranslateAnimation(0, 0, 0, 600);
        bottom.setDuration(800);
        bottomLayout.startAnimation(bottom);

        // Only the top animation gets the listener; both slides last 800 ms, so its end stands for
        // both.
        top.setAnimationListener(new NotEstablishedAnimationListener(this));

        return rootView;
    }

}
