package com.sylerix.staffy.walkthedog.customview;

import android.view.View;

class ChooseDialogClickListener implements View.OnClickListener {
    final WeekChooseDialogFragment owner;

    ChooseDialogClickListener(WeekChooseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Any click on the frame calls dismiss(); nothing is posted.
        this.owner.dismiss();
    }
}
