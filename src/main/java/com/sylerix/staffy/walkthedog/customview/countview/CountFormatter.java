/*
 * Maps a prefix, a suffix and a float value to display text. Each implementation chooses the
 * number format.
 */
package com.sylerix.staffy.walkthedog.customview.countview;

/**
 * Turns a counted value into the text a count view shows, between a prefix and a suffix.
 */
public interface CountFormatter {
    String format(String prefix, String suffix, float value);
}
