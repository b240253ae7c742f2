/*
 * Stores the date chosen in the add-dog birthday picker as raw year, month and day fields, a 年月日
 * label on birthdayText, and a dashed birthday string.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.widget.DatePicker;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.DatePickerDialog;

class AddDogDateListener implements DatePickerDialog.BirthdayPickListener {
    final AddDogActivity outerActivity;

    AddDogDateListener(AddDogActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        outerActivity.year = year;
        outerActivity.month = month;
        outerActivity.day = day;

        // DatePicker months start at 0, so month is shown plus one: month 0, day 5 displays as
        // 1月5日.
        outerActivity.birthdayText.setText(outerActivity.year + "年" + (outerActivity.month + 1) + "月" + outerActivity.day + "日");
        // Both birthday and, below, photoPath receive this unpadded year-month-day string, e.g.
        // month 0, day 5 gives "-1-5".
        outerActivity.birthday = outerActivity.year + "-" + (outerActivity.month + 1) + "-" + outerActivity.day;
        // The label switches to the main black font colour once a date is chosen.
        outerActivity.birthdayText.setTextColor(outerActivity.getResources().getColor(R.color.main_font_black));


        outerActivity.photoPath = outerActivity.birthday;

    }
}
