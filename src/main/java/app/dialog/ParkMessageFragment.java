/*
 * Shows a park-info dialog and closes it on taps. onCreateView inflates the layout, then runs
 * setupViews, bindViews and setListeners in that order. bindViews stores the clickable views in
 * fields, and setListeners then registers the fragment itself as the click listener on each of
 * them. onClick sorts taps by view id: the background and both error views dismiss the dialog, and
 * one error view also posts a HideOfflineEvent on the default EventBus first.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;

import events.HideOfflineEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import android.support.v4.app.DialogFragment;

/**
 * 狗公园信息弹窗
 */

public class ParkMessageFragment extends DialogFragment implements View.OnClickListener {
    private View rootView;

    private CircleImageView avatarView;
    private String placeId, avatar, address, time, latitude, longitude;
    private TextView title, subtitle;
    private ArrayList<String> items = new ArrayList<>();

    private FrameLayout mainBackground;
    private LinearLayout mainLayout;
    private RelativeLayout detailErrorLayout;
    private LinearLayout errorLayout;

    /**
     * Creates a bare fragment with no arguments Bundle, so the dialog carries no per-instance data
     * from its creator.
     */
    public static ParkMessageFragment newInstance() {

        return new ParkMessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflater from adding the view to container; the view is returned
        // so the fragment framework can attach it.
        rootView = inflater.inflate(R.layout.dialog_fragment_dogparkmess, container, false);
        setupViews();
        // Must run before setListeners, because setListeners dereferences the fields assigned
        // here; in the other order the first setOnClickListener call would throw a
        // NullPointerException.
        bindViews();
        setListeners();
        return rootView;

    }

    private void setupViews() {

    }

    private void bindViews() {
        // Each lookup is cast to the view class the layout is expected to use, so a different
        // widget type under that id throws ClassCastException here. A missing id yields null,
        // which then fails in setListeners.
        detailErrorLayout=(RelativeLayout) rootView.findViewById(R.id.dog_park_detil_find_error);
        errorLayout=(LinearLayout) rootView.findViewById(R.id.ll_find_error);
        CircleImageView circleImageView1=(CircleImageView) rootView.findViewById(R.id.park_ci_first);
        CircleImageView circleImageView2=(CircleImageView) rootView.findViewById(R.id.park_ci_two);
        CircleImageView circleImageView3=(CircleImageView) rootView.findViewById(R.id.park_ci_three);
        CircleImageView circleImageView4=(CircleImageView) rootView.findViewById(R.id.park_ci_four);
        CircleImageView circleImageView5=(CircleImageView) rootView.findViewById(R.id.park_ci_five);
        CircleImageView circleImageView6=(CircleImageView) rootView.findViewById(R.id.park_ci_six);
        CircleImageView circleImageView7=(CircleImageView) rootView.findViewById(R.id.park_ci_seven);
        CircleImageView circleImageView8=(CircleImageView) rootView.findViewById(R.id.park_ci_eight);
        CircleImageView circleImageView9=(CircleImageView) rootView.findViewById(R.id.park_ci_nine);
        CircleImageView circleImageView10=(CircleImageView) rootView.findViewById(R.id.park_ci_ten);
        CircleImageView circleImageView11=(CircleImageView) rootView.findViewById(R.id.park_ci_eleven);
        CircleImageView circleImageView12=(CircleImageView) rootView.findViewById(R.id.park_ci_twelve);
        // Only mainBackground and mainLayout, plus the two error layouts above, are kept in
        // fields; the twelve avatar views stay local to this method.
        mainBackground=(FrameLayout) rootView.findViewById(R.id.dog_park_mes_main_bg);
        mainLayout=(LinearLayout) rootView.findViewById(R.id.dog_park_mess_main);
    }

    private void setListeners() {
        // Registering a listener makes each view clickable. Taps inside mainLayout are then
        // consumed there and hit the default case, so they do not reach mainBackground and call
        // dismiss().
        mainBackground.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        detailErrorLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matching on the resource id lets this one listener serve all four registered views.
        switch (v.getId()){
            case R.id.dog_park_mes_main_bg:
                dismiss();
                break;
            case R.id.dog_park_detil_find_error:
                // Passes a new HideOfflineEvent to EventBus.getDefault().post before calling dismiss(), so it goes out before
                // dismiss() runs.
                EventBus.getDefault().post(new HideOfflineEvent());
                dismiss();
                break;
            // Calls only dismiss(), with no HideOfflineEvent, unlike dog_park_detil_find_error.
            case R.id.ll_find_error:
                dismiss();
                break;
            default:
                break;
        }
    }
}
