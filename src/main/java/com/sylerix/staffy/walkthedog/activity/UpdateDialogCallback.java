/*
 * Handles the update dialog's buttons. Confirm starts UpdateService with the same extras
 * StartUpdateClickListener sends, but leaves the activity open; dismissing the dialog records that
 * an update is still pending.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.UpdateDialog;
import com.sylerix.staffy.walkthedog.service.UpdateService;

import app.utils.PrefsUtil;

//更新对话框设置
class UpdateDialogCallback implements UpdateDialog.UpdateDialogListener {
    final MainActivity activity;
    final int versionCode;
    final String downloadUrl;

    UpdateDialogCallback(MainActivity activity, int versionCode, String downloadUrl) {
        this.activity = activity;
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, UpdateService.class);
        intent.putExtra("title", activity.getResources().getString(R.string.app_name) + versionCode);
        intent.putExtra("download_url", downloadUrl);
        activity.startService(intent);
    }

    @Override
    public void onDismissed() {
        // Dismissing does not download; it leaves is_need_update set to true in preferences.
        PrefsUtil.putBoolean(activity, "is_need_update", true);
    }
}
