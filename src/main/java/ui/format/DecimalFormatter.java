/*
 * Wraps value in prefix and suffix with exactly two decimals and no forced leading zero: 3.5f
 * gives "3.50", 0.5f gives ".50".
 */
package ui.format;

import com.sylerix.staffy.walkthedog.customview.countview.CountFormatter;

import java.text.DecimalFormat;

public class DecimalFormatter implements CountFormatter {
    private final DecimalFormat formatter = new DecimalFormat("#.00");
    @Override
    public String format(String prefix, String suffix, float value) {
        return prefix + formatter.format(value) + suffix;
    }
}
