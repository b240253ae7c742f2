/*
 * Wraps one private SharedPreferences file for all app settings. Every key from every feature
 * shares a single namespace, and every write is applied asynchronously.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具，所有键值存放在同一个文件中。
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "walkthedog_prefs";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for an absent key, never null, because callers call equals on the result.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * A null value removes the key, so a later getString returns "".
     */
    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getString right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * 不存在的键返回 false。
     */
    public static boolean getBoolean(Context context, String key) {
        // A key stored with putString makes this throw ClassCastException, so each key must keep
        // one type.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 删除一个键。
     */
    public static void remove(Context context, String key) {
        // Removing an absent key changes nothing.
        prefs(context).edit().remove(key).apply();
    }
}
