/*
 * Reads the app's own version from the package manager and checks which activity tops the most
 * recent task. The version getters fall back to "" and 0 when the package info cannot be read. The
 * task helpers pass null along, so isTopActivity can take getTopTask's result directly and answers
 * false when no task is reported.
 */
package app.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 应用版本与前台任务信息。
 */
public class AppInfoUtils {

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package info only, which already holds versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 版本名，取不到时返回 ""。
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName is null when the manifest sets none, so both null cases give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号，取不到时返回 0。
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The foreground task from ActivityManager.getRunningTasks(1), or null if none is reported.
     * Since API 21 only the app's own tasks are reported, which is all the receiver asks about.
     */
    public static ActivityManager.RunningTaskInfo getTopTask(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        // Asking for at most one task returns the most recent one first.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }

    /**
     * True when task's top activity is activityClassName of packageName.
     */
    public static boolean isTopActivity(ActivityManager.RunningTaskInfo task, String packageName,
                                         String activityClassName) {
        if (task == null || task.topActivity == null) {
            return false;
        }
        ComponentName top = task.topActivity;
        // ComponentName holds the full class name, so activityClassName must be fully qualified,
        // not the simple name.
        return top.getPackageName().equals(packageName) && top.getClassName().equals(activityClassName);
    }
}
