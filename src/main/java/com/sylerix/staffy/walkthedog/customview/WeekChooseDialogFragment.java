/*
 * Lets the user choose a from weekday and a to weekday on two WheelViews. newInstance stores
 * 1-based week numbers in the arguments and onCreate reads them back. onCreateView fills both
 * wheels with WEEK_NAMES and preselects them. The wheel listeners then write each choice into the
 * package-level fromWeek, toWeek, fromText and toText fields. SureClickListener posts those fields
 * and closes the dialog, while a tap on the outer frame only closes it.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

import java.util.Arrays;

import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

public class WeekChooseDialogFragment extends DialogFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String WEEK_FROM_KEY = "week_from";
    private static final String WEEK_TO_KEY = "week_to";
    /**
     * Seven day names starting with Monday, so week number n maps to index n - 1.
     */
    public static final String[] WEEK_NAMES = new String[]{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private TextView sureButton;
    private FrameLayout chooseFrame;
    private WheelView fromWheel;
    private WheelView toWheel;
    private View rootView;
    /**
     * Null until the matching wheel listener reports a selection. SureClickListener then falls
     * back to the name for the week number.
     */
    String fromText;
    String toText;
    int toWeek;
    int fromWeek;

    public static WeekChooseDialogFragment newInstance(int fromWeek, int toWeek) {
        WeekChooseDialogFragment fragment = new WeekChooseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(WEEK_FROM_KEY, fromWeek);
        bundle.putInt(WEEK_TO_KEY, toWeek);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be bound before the wheels and listeners use them.
        this.rootView = inflater.inflate(R.layout.dialog_fragment_choose_week, container, false);
        this.bindViews();
        this.setupWheels();
        this.setupHook();
        this.bindListeners();
        return this.rootView;
    }

    private void bindViews() {
        this.fromWheel = (WheelView) this.rootView.findViewById(R.id.dialog_from);
        this.toWheel = (WheelView) this.rootView.findViewById(R.id.dialog_to);
        this.sureButton = (TextView) this.rootView.findViewById(R.id.week_choose_sure);
        this.chooseFrame = (FrameLayout) this.rootView.findViewById(R.id.choose_dialog_fm_main);
    }

    private void setupHook() {
    }

    private void setupWheels() {
        this.fromWheel.setItems(Arrays.asList(WEEK_NAMES));
        // Week numbers are 1-based, so week 3 is passed as 2, the index of its name in WEEK_NAMES.
        this.fromWheel.setSeletion(this.fromWeek - 1);
        this.fromWheel.invalidate();
        this.toWheel.setItems(Arrays.asList(WEEK_NAMES));
        this.toWheel.setSeletion(this.toWeek - 1);
        this.toWheel.invalidate();
    }

    private void bindListeners() {
        this.fromWheel.setOnWheelViewListener(new FromWheelListener(this));
        this.toWheel.setOnWheelViewListener(new ToWheelListener(this));
        this.sureButton.setOnClickListener(new SureClickListener(this));
        // A tap on the outer frame calls dismiss() and posts no event.
        this.chooseFrame.setOnClickListener(new ChooseDialogClickListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments bundle set by newInstance.
        this.fromWeek = this.getArguments().getInt(WEEK_FROM_KEY);
        this.toWeek = this.getArguments().getInt(WEEK_TO_KEY);
    }
}
