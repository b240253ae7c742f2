/*
 * Receives the single result message from UpdateService's download thread and finishes the update
 * on the service's main thread. The handler is built in a field initializer of the service, so it
 * uses that thread's looper. A what of 0 means success and opens the installer, FAILURE_FLAG
 * updates the notification, and every case ends with stopSelf.
 */
package com.sylerix.staffy.walkthedog.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.sylerix.staffy.walkthedog.R;

class UpdateHandler extends Handler {
    final UpdateService service;

    UpdateHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Case 0 equals UpdateService.NOTIFICATION_ID, which DownloadTask stores in message.what
        // as its success code.
        switch (msg.what) {
            // 下载完成，点击安装
            case 0:
                Uri uri = Uri.fromFile(service.apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Replaces the service's pending intent, so tapping the finished notification
                // opens the installer instead of MainActivity.
                service.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
                service.notification.defaults = Notification.DEFAULT_SOUND;

                service.notification.setLatestEventInfo(service, service.getResources().getString(R.string.app_name), "下载完成,点击安装。", service.pendingIntent);
                service.notificationManager.notify(UpdateService.NOTIFICATION_ID, service.notification);

                service.startActivity(intent);

                service.stopSelf();
                break;
            // 下载失败
            case UpdateService.FAILURE_FLAG:
                service.notification.setLatestEventInfo(service, service.getResources().getString(R.string.app_name), "", service.pendingIntent);
                service.notificationManager.notify(UpdateService.NOTIFICATION_ID, service.notification);
                service.stopSelf();
                break;
            default:
                service.stopSelf();
        }
    }
}
