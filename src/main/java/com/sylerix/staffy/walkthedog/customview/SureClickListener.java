/*
 * Confirms the week choice. Any unset from or to text is filled from WEEK_NAMES by its 1-based
 * week number. Then a WeekTimeEvent is posted on the default EventBus and the fragment is
 * dismissed.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.view.View;

import de.greenrobot.event.EventBus;
import model.WeekTimeEvent;

class SureClickListener implements View.OnClickListener {
    final WeekChooseDialogFragment owner;

    SureClickListener(WeekChooseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.toText == null) {
            // The text stays null until the to-wheel listener reports a selection. Week numbers
            // start at 1, so toWeek 1 maps to WEEK_NAMES[0].
            this.owner.toText = WeekChooseDialogFragment.WEEK_NAMES[this.owner.toWeek - 1];
        }

        if (this.owner.fromText == null) {
            this.owner.fromText = WeekChooseDialogFragment.WEEK_NAMES[this.owner.fromWeek - 1];
        }

        // Posts both names and both numbers, then calls dismiss().
        EventBus.getDefault().post(new WeekTimeEvent(this.owner.fromText, this.owner.toText, this.owner.fromWeek, this.owner.toWeek));
        this.owner.dismiss();
    }
}
