/*
 * Formats the device's current time in its default time zone. Locale.US keeps the digits ASCII
 * whatever the device language, and a new formatter per call avoids sharing one SimpleDateFormat
 * across threads.
 */
package app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。
 */
public class DateUtils {

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss". It starts with the year, never with '0', which
     * NoticeAdapter reads as "read".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
