/*
 * Sends debug text to logcat under one fixed tag, so all of the app's messages can be filtered
 * together.
 */
package app.utils;

import android.util.Log;

/**
 * 日志工具，统一使用同一个 tag 输出调试日志。
 */
public class LogUtils {

    private static final String TAG = "walkthedog";

    /**
     * Writes msg at debug level. A null msg is logged as "null", since Log rejects null text.
     */
    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
