/*
 * Dialog button that opens MsgActivity.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.DialogInterface;
import android.content.Intent;

//消息相关类
//打开消息列表
class OpenMessageDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OpenMessageDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, MsgActivity.class);
        // REORDER_TO_FRONT brings an existing MsgActivity in the task to the front instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
