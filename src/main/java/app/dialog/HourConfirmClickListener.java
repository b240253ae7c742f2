package app.dialog;

import android.view.View;

import model.HourSelectedEvent;
import de.greenrobot.event.EventBus;

class HourConfirmClickListener implements View.OnClickListener {
    final HourPickerDialog owner;

    HourConfirmClickListener(HourPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Wheels never moved contribute their newInstance values; the event is sent before dismiss()
        // runs.
        EventBus.getDefault().post(
                new HourSelectedEvent(owner.hourFrom, owner.minuteFrom, owner.hourTo, owner.minuteTo)
        );
        owner.dismiss();
    }
}
