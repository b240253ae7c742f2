/*
 * Handles the click on one row of OptionDialog. It reports the row's fixed position to the
 * callback and only then dismisses the owner's dialog, so the callback runs while the dialog is
 * still shown.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final OptionDialog owner;
    final OptionDialog.OptionCallback callback;
    final int position;

    OptionClickListener(OptionDialog owner, OptionDialog.OptionCallback callback, int position) {
        this.owner = owner;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.callback.onOptionSelected(this.position);
        this.owner.dialog.dismiss();
    }
}
