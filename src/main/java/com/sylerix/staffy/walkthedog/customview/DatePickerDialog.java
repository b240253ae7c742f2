/*
 * Builds its whole content in code: a white vertical LinearLayout holds the DatePicker on top and
 * a full-width confirm text below, under the Dialog_Bottom style. The picker and listener sit in
 * package-private fields, and the confirm click goes to a DatePickerConfirmListener built with
 * this dialog. A touch outside cancels the dialog.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

/**
 * 生日选择对话框：一个DatePicker加一个确定按钮，确定后把选中的年月日交给BirthdayPickListener
 */
public class DatePickerDialog extends Dialog {
    DatePicker datePicker;
    BirthdayPickListener onDateSetListener;

    /**
     * 日期选中回调，month从0开始
     */
    public interface BirthdayPickListener {
        void onDateSet(DatePicker view, int year, int month, int day);
    }

    /**
     * @param month 从0开始的月份
     */
    public DatePickerDialog(Context context, BirthdayPickListener listener, int year, int month, int day) {
        super(context, R.style.Dialog_Bottom);
        this.onDateSetListener = listener;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        datePicker = new DatePicker(context);
        // With a null listener, scrolling the picker calls nothing back. month is zero-based as
        // DatePicker expects, so 0 is January.
        datePicker.init(year, month, day, null);
        root.addView(datePicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView sureText = new TextView(context);
        sureText.setText("确定");
        sureText.setTextSize(16);
        sureText.setTextColor(context.getResources().getColor(R.color.main_font_green));
        sureText.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels: on a density-3.0 screen, 12 * 3.0 gives 36 px of padding on
        // every side, and the cast truncates any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        sureText.setPadding(padding, padding, padding, padding);
        sureText.setOnClickListener(new DatePickerConfirmListener(this));
        root.addView(sureText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setCanceledOnTouchOutside(true);
    }
}
