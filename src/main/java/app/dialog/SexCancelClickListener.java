package app.dialog;

import android.view.View;

/**
 * Calls dismiss() on the dialog; no SexSelectedEvent is sent.
 */
class SexCancelClickListener implements View.OnClickListener {
    final SexPickerDialog owner;

    SexCancelClickListener(SexPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
