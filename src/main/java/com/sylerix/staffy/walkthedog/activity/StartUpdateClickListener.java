/*
 * Update button that starts UpdateService with a title and a download URL, then finishes the
 * activity.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.view.View;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.service.UpdateService;

//APP版本更新相关处理类
//开始更新点击
class StartUpdateClickListener implements View.OnClickListener {
    final MainActivity activity;
    final int versionCode;
    final String downloadUrl;

    StartUpdateClickListener(MainActivity activity, int versionCode, String downloadUrl) {
        this.activity = activity;
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, UpdateService.class);
        // The title is the app name with the version code appended. For example, a code of 12
        // gives the name followed by "12".
        intent.putExtra("title", activity.getResources().getString(R.string.app_name) + versionCode);
        intent.putExtra("download_url", downloadUrl);
        activity.startService(intent);
        // The activity finishes right after the download service starts;
        // UpdateDialogCallback.onConfirm starts the same service but keeps the activity open.
        activity.finish();
    }
}
