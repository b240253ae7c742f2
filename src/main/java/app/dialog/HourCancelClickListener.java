package app.dialog;

import android.view.View;

/**
 * Calls dismiss() on the dialog without sending any HourSelectedEvent.
 */
class HourCancelClickListener implements View.OnClickListener {
    final HourPickerDialog owner;

    HourCancelClickListener(HourPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
