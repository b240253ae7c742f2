/*
 * Dialog button listener that does nothing, for buttons that should just close the dialog.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    NoopDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
