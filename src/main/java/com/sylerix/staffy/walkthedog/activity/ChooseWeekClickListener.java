/*
 * Handles a click by opening WeekChooseDialogFragment preset to the activity's weekStartIndex and
 * weekEndIndex. The dialog has no title and uses the bottom dialog style.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.WeekChooseDialogFragment;

/**
 * Opens the week chooser for the opening days of a place.
 */
class ChooseWeekClickListener implements View.OnClickListener {

    final MainActivity activity;

    ChooseWeekClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The indices are read on each click. SubmitPlaceClickListener later sends these same two
        // fields with the new place.
        WeekChooseDialogFragment weekChooseDialogFragment = WeekChooseDialogFragment.newInstance(activity.weekStartIndex, activity.weekEndIndex);
        weekChooseDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Bottom);
        weekChooseDialogFragment.show(activity.getSupportFragmentManager(), "chooseweek");
    }
}
