/*
 * Debounces clicks with one timestamp shared by every caller in the process, so an accepted tap on
 * any button blocks taps on all others for 500 ms.
 */
package app.utils;

import android.os.SystemClock;

/**
 * 防止重复点击。
 */
public class ClickGuard {

    private static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;

    /**
     * True when called again within 500 ms of the last accepted click. Only accepted clicks
     * restart the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
