/*
 * Posts a push message as a notification that opens the message list when tapped. Every message
 * uses the same notification id, so only the latest stays visible. notifyMessageOrSkip puts an
 * empty-text check in front of notifyMessage.
 */
package app.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.activity.MsgActivity;

/**
 * 推送消息通知，点击打开消息列表。
 */
public class MessageNotificationHelper {

    /**
     * This id differs from NotificationHelper's 1001, so a message does not replace the walk
     * notification.
     */
    private static final int NOTIFICATION_ID = 1002;

    /**
     * Shows msg under the app name; a tap opens MsgActivity. A newer message replaces the shown
     * one. The topic is not shown. Returns whether the notification was posted.
     */
    public static boolean notifyMessage(Context context, String topic, String msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        Intent intent = new Intent(context, MsgActivity.class);
        // The activity is launched from the notification, not from an activity context, so it
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message
        // instead of adding one per message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.notify_icon)
                .setContentTitle(appName)
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
        return true;
    }

    /**
     * Like notifyMessage, but an empty msg shows nothing and returns false.
     */
    public static boolean notifyMessageOrSkip(Context context, String topic, String msg) {
        // isEmpty is true for both null and "".
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        return notifyMessage(context, topic, msg);
    }
}
