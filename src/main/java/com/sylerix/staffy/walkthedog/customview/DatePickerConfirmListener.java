/*
 * Handles the confirm button of DatePickerDialog by passing the picker's year, month and day to
 * the owner's date-set listener, if one is set, and then dismissing the dialog in either case.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.view.View;

class DatePickerConfirmListener implements View.OnClickListener {
    final DatePickerDialog owner;

    DatePickerConfirmListener(DatePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.onDateSetListener != null) {
            // Clearing focus first lets a value still being edited in the picker be committed
            // before it is read.
            this.owner.datePicker.clearFocus();
            this.owner.onDateSetListener.onDateSet(this.owner.datePicker, this.owner.datePicker.getYear(), this.owner.datePicker.getMonth(), this.owner.datePicker.getDayOfMonth());
        }

        this.owner.dismiss();
    }
}
