/*
 * Copies a date picked in the birthday dialog into DogChangeActivity's birth fields, then rewrites
 * the birthday label and the date strings derived from those fields.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.widget.DatePicker;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.DatePickerDialog.BirthdayPickListener;

class BirthDateListener implements BirthdayPickListener {
    final DogChangeActivity activity;

    BirthDateListener(DogChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.birthYear = year;
        activity.birthMonth = monthOfYear;
        activity.birthDay = dayOfMonth;
        updateDateText();
    }

    private void updateDateText() {
        activity.birthdayText
            .setText(activity.birthYear + "年" + (activity.birthMonth + 1) + "月" + activity.birthDay + "日");
        activity.birthdayText.setTextColor(activity.getResources().getColor(R.color.main_font_black));
        // monthOfYear is zero-based, so each string adds one: picking 2015, 2, 7 shows 2015年3月7日
        // on the label and sets bornAt, remark and birthday to "2015-3-7", with no zero padding.
        activity.bornAt = activity.birthYear + "-" + (activity.birthMonth + 1) + "-" + activity.birthDay;
        activity.remark = activity.bornAt;
        final String date =
            activity.birthYear + "年" + (activity.birthMonth + 1) + "月" + activity.birthDay + "日";
        activity.birthday = activity.birthYear + "-" + (activity.birthMonth + 1) + "-" + activity.birthDay;
        if (!date.equals(activity.currentSex)) {
        }
    }
}
