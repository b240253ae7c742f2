/*
 * Converts a count of seconds into a zero-padded hours, minutes and seconds string using integer
 * division and remainders.
 */
package app.utils;

import java.util.Locale;

/**
 * 时长格式化。
 */
public class TimeFormatter {

    /**
     * Seconds to "HH:mm:ss", e.g. 3725 gives "01:02:05". Hours are not wrapped at 24.
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
    }
}
