/*
 * Holds the content of one notification and shows or removes it under a fixed id. setContext must
 * come first, since show and cancel do nothing while no context is set. setNotificationInfo should
 * precede showNotification; otherwise the icon is 0 and the texts are null. Showing again replaces
 * the current notification, and cancelNotification removes it.
 */
package app.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * 显示或取消一条固定 id 的通知（遛狗时切到后台的提示）。
 */
public class NotificationHelper {

    private static final int NOTIFICATION_ID = 1001;

    private Context context;
    private int icon;
    private String title;
    private String text;

    /**
     * Keeps the application context, so holding this helper does not keep an activity alive.
     */
    public void setContext(Context context) {
        // A null context throws NullPointerException here.
        this.context = context.getApplicationContext();
    }

    public void setNotificationInfo(int icon, String title, String text) {
        this.icon = icon;
        this.title = title;
        this.text = text;
    }

    /**
     * Shows the notification; a tap brings the app's task back to the front.
     */
    public void showNotification() {
        if (context == null) {
            return;
        }
        // getLaunchIntentForPackage returns null when the app has no launcher activity; the
        // notification is then shown without a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Auto-cancel is not set, so the notification stays after a tap until cancelNotification
        // runs.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text);
        if (launch != null) {
            // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 on every show.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    public void cancelNotification() {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
