/*
 * Joins the raw float, so Java's float-to-string rules apply: 2f gives "2.0".
 */
package ui.format;

import com.sylerix.staffy.walkthedog.customview.countview.CountFormatter;

public class PlainCountFormatter implements CountFormatter {
    @Override
    public String format(String prefix, String suffix, float value) {
        return prefix + value + suffix;
    }
}
