/*
 * Lets the user pick a sex for either a user or a pet on one wheel, with the item list and title
 * chosen by type. The starting code, "M" or "F", comes in through newInstance, defaults to "M"
 * when empty, and selects wheel index 0 or 1. SexWheelListener records later picks in selectedSex,
 * SexConfirmClickListener posts the result, and a tap on mainLayout closes without posting.
 */
package app.dialog;

import android.support.annotation.Nullable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.utils.LogUtils;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.WheelView;

import java.util.Arrays;
import android.support.v4.app.DialogFragment;

public class SexPickerDialog extends DialogFragment {

    private static final String KEY_TYPE = "type";
    private static final String KEY_SEX = "sex";

    /**
     * Values passed to newInstance as type. Any other number leaves the wheel without items and
     * the title as laid out.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_PET = 2;

    //选择性别
    private static final String[] USER_SEX_ITEMS = new String[]{
            "男",
            "女",
    };

    /**
     * Same order as USER_SEX_ITEMS, so for either type index 0 goes with code "M" and index 1 with
     * "F".
     */
    private static final String[] PET_SEX_ITEMS = new String[]{
            "公",
            "母",
    };

    private WheelView sexWheel;
    private WheelView unusedWheel;
    private TextView confirmButton;
    private FrameLayout mainLayout;
    TextView titleView;

    /**
     * sex holds the starting code. selectedSex stays null until the wheel reports a pick, which is
     * how SexConfirmClickListener tells whether the wheel was moved.
     */
    String sex;
    String selectedSex;
    private String pendingSex;
    int type = TYPE_USER;

    private View rootView;

    public static SexPickerDialog newInstance(int type, String sex) {
        SexPickerDialog df = new SexPickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_SEX, sex);
        df.setArguments(args);
        return df;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(KEY_TYPE);
        sex = getArguments().getString(KEY_SEX);
        // TextUtils.isEmpty is true for both null and "", so either becomes "M" and the equals
        // calls in populateWheels never see null.
        if (TextUtils.isEmpty(sex)) {
            sex = "M"; // set "male" as default value
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_fragment_choose_sex, container, false);
        bindViews();
        populateWheels();
        setupDefaults();
        bindListeners();
        return rootView;
    }

    private void bindViews() {
        sexWheel = (WheelView) rootView.findViewById(R.id.dialog_from);
        confirmButton = (TextView) rootView.findViewById(R.id.week_choose_sure);
        mainLayout = (FrameLayout) rootView.findViewById(R.id.dialog_main);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
    }

    private void setupDefaults() {
    }

    private void populateWheels() {
        if (type == TYPE_USER) {
            sexWheel.setItems(Arrays.asList(USER_SEX_ITEMS));
            titleView.setText("请选择性别");
        } else if (type == TYPE_PET) {
            sexWheel.setItems(Arrays.asList(PET_SEX_ITEMS));
            titleView.setText("请选择宠物性别");
        }
        LogUtils.log("initData sex  is " + sex);
        // A code other than "M" or "F" leaves the wheel at whatever selection it starts with.
        if (sex.equals("M")) {
            sexWheel.setSeletion(0);
        } else if (sex.equals("F")) {
            sexWheel.setSeletion(1);
        }
    }

    private void bindListeners() {
        sexWheel.setOnWheelViewListener(new SexWheelListener(this));
        confirmButton.setOnClickListener(new SexConfirmClickListener(this));
        mainLayout.setOnClickListener(new SexCancelClickListener(this));
    }
}
