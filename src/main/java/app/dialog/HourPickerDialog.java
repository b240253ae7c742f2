/*
 * Lets the user pick a from time and a to time on four wheels: hours 00 to 23 and minutes in steps
 * of ten. The four starting values come in as newInstance arguments, are copied into package
 * fields in onCreate, and preselect the wheels. Four wheel listeners overwrite those fields as the
 * user scrolls, and HourConfirmClickListener posts them in a HourSelectedEvent. A tap on
 * mainLayout dismisses without posting. The fields are package-private, which lets those listener
 * classes in the same package read and write them.
 */
package app.dialog;

import android.support.annotation.Nullable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.WheelView;

import java.util.Arrays;
import android.support.v4.app.DialogFragment;

public class HourPickerDialog extends DialogFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; renaming only one side leaves the matching
     * field null.
     */
    private static final String KEY_HOUR_FROM = "hour_From";
    private static final String KEY_HOUR_FROM_MIN = "hour_From_min";
    private static final String KEY_HOUR_TO = "hour_to";
    private static final String KEY_HOUR_TO_MIN = "hour_to_min";

    /**
     * Hold the current choices. A wheel pick is one of the two-digit strings below, while the
     * starting values are whatever strings the caller passed.
     */
    String hourFrom;
    String minuteFrom;
    String hourTo;
    String minuteTo;

    /**
     * Zero padding keeps these in ascending string order, which Arrays.binarySearch in
     * positionOf relies on.
     */
    private static final String[] HOURS = new String[]{
            "00",
            "01",
            "02",
            "03",
            "04",
            "05",
            "06",
            "07",
            "08",
            "09",
            "10",
            "11",
            "12",
            "13",
            "14",
            "15",
            "16",
            "17",
            "18",
            "19",
            "20",
            "21",
            "22",
            "23",
    };
    /**
     * Ten-minute steps in ascending order for binarySearch. A caller value such as "05" is moved
     * to "10" by positionOf.
     */
    private static final String[] MINUTES = new String[]{"00", "10", "20", "30", "40", "50"};

    private WheelView hourFromWheel;
    private WheelView minuteFromWheel;
    private WheelView hourToWheel;
    private WheelView minuteToWheel;

    private TextView confirmButton;
    private FrameLayout mainLayout;

    private View rootView;

    public static HourPickerDialog newInstance(String hourFrom, String minuteFrom, String hourTo, String minuteTo) {
        HourPickerDialog df = new HourPickerDialog();
        Bundle args = new Bundle();
        args.putString(KEY_HOUR_FROM, hourFrom);
        args.putString(KEY_HOUR_FROM_MIN, minuteFrom);
        args.putString(KEY_HOUR_TO, hourTo);
        args.putString(KEY_HOUR_TO_MIN, minuteTo);
        df.setArguments(args);
        return df;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate rather than onCreateView, so if the view is rebuilt while the fragment
        // lives, populateWheels shows the latest wheel choices instead of the arguments.
        hourFrom = getArguments().getString(KEY_HOUR_FROM);
        minuteFrom = getArguments().getString(KEY_HOUR_FROM_MIN);
        hourTo = getArguments().getString(KEY_HOUR_TO);
        minuteTo = getArguments().getString(KEY_HOUR_TO_MIN);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_fragment_choose_hour, container, false);
        bindViews();
        populateWheels();
        setupDefaults();
        bindListeners();
        return rootView;
    }

    private void bindViews() {
        hourFromWheel = (WheelView) rootView.findViewById(R.id.dialog_h_from);
        minuteFromWheel = (WheelView) rootView.findViewById(R.id.dialog_m_from);
        hourToWheel = (WheelView) rootView.findViewById(R.id.dialog_h_to);
        minuteToWheel = (WheelView) rootView.findViewById(R.id.dialog_m_to);
        confirmButton = (TextView) rootView.findViewById(R.id.week_choose_sure);
        mainLayout = (FrameLayout) rootView.findViewById(R.id.dialog_main);
    }

    private void setupDefaults() {
    }

    private void populateWheels() {
        // Items are set before the selection so the index refers to this list; invalidate asks for
        // a redraw with it.
        hourFromWheel.setItems(Arrays.asList(HOURS));
        // A null value throws NullPointerException.
        hourFromWheel.setSeletion(positionOf(HOURS, hourFrom));
        hourFromWheel.invalidate();

        minuteFromWheel.setItems(Arrays.asList(MINUTES));
        minuteFromWheel.setSeletion(positionOf(MINUTES, minuteFrom));
        minuteFromWheel.invalidate();

        hourToWheel.setItems(Arrays.asList(HOURS));
        hourToWheel.setSeletion(positionOf(HOURS, hourTo));
        hourToWheel.invalidate();

        minuteToWheel.setItems(Arrays.asList(MINUTES));
        minuteToWheel.setSeletion(positionOf(MINUTES, minuteTo));
        minuteToWheel.invalidate();
    }

    /**
     * The entry's position; a value not in the list (a minute of "15") gets the next entry up,
     * or the last one.
     */
    private static int positionOf(String[] values, String value) {
        int position = Arrays.binarySearch(values, value);
        // On a miss, binarySearch returns -(insertion point)-1, so -position-1 is the insertion
        // point. For example, "55" in MINUTES gives -7, insertion point 6, which is clamped to 5
        // ("50"). An unpadded hour "9" sorts after "23", so it gets insertion point 24, clamped to
        // 23.
        return position >= 0 ? position : Math.min(-position - 1, values.length - 1);
    }

    private void bindListeners() {
        hourFromWheel.setOnWheelViewListener(new HourFromWheelListener(this));
        minuteFromWheel.setOnWheelViewListener(new MinuteFromWheelListener(this));
        hourToWheel.setOnWheelViewListener(new HourToWheelListener(this));
        minuteToWheel.setOnWheelViewListener(new MinuteToWheelListener(this));
        confirmButton.setOnClickListener(new HourConfirmClickListener(this));
        mainLayout.setOnClickListener(new HourCancelClickListener(this));
    }
}
