/*
 * Handles a click by opening HourPickerDialog preset to the activity's current workTime start and
 * end hour and minute. The dialog has no title and uses the bottom dialog style.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.sylerix.staffy.walkthedog.R;

import app.dialog.HourPickerDialog;

/**
 * Opens the hour picker for the opening hours of a place.
 */
class ChooseHourClickListener implements View.OnClickListener {

    final MainActivity activity;

    ChooseHourClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The four values are read on each click, so the picker always opens at the range workTime
        // holds at that moment.
        HourPickerDialog hourPickerDialog = HourPickerDialog.newInstance(activity.workTime.startHour, activity.workTime.startMinute, activity.workTime.endHour, activity.workTime.endMinute);
        hourPickerDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Bottom);
        hourPickerDialog.show(activity.getSupportFragmentManager(), "choosehour");
    }
}
