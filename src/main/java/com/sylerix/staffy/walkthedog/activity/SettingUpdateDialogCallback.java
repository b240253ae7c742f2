/*
 * Answers the update dialog shown from the settings screen. It holds the offered build's version
 * code and download URL so that either button can act on them.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.UpdateDialog;
import com.sylerix.staffy.walkthedog.service.UpdateService;

import app.utils.PrefsUtil;

class SettingUpdateDialogCallback implements UpdateDialog.UpdateDialogListener {
    final SettingActivity activity;
    /**
     * Used only to build the download title.
     */
    final int versionCode;
    /**
     * Handed to UpdateService unchanged under the download_url extra.
     */
    final String downloadUrl;

    SettingUpdateDialogCallback(SettingActivity settingActivity, int versionCode, String downloadUrl) {
        activity = settingActivity;
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
    }

    /**
     * Confirming starts UpdateService with the download URL. Dismissing only stores is_need_update
     * and starts no download.
     */
    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, UpdateService.class);
        // The version code is appended with no separator, e.g. versionCode 12 adds "12" right
        // after the app name.
        intent.putExtra("title", "" + activity.getResources().getString(R.string.app_name) + versionCode);
        intent.putExtra("download_url", downloadUrl);
        // The download itself is left to UpdateService; this callback does no network work.
        activity.startService(intent);
    }

    @Override
    public void onDismissed() {
        // Only the flag is written here; the URL and version code are not stored.
        PrefsUtil.putBoolean(activity, "is_need_update", true);
    }
}
