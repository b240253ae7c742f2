/*
 * Like DecimalFormatter but grouping the integer part by threes: 1234567.5f gives "1,234,567.50"
 * in a comma-grouping default locale.
 */
package ui.format;

import com.sylerix.staffy.walkthedog.customview.countview.CountFormatter;

import java.text.DecimalFormat;

public class GroupedDecimalFormatter implements CountFormatter {
    private final DecimalFormat formatter = new DecimalFormat("##,###,###.00");
    @Override
    public String format(String prefix, String suffix, float value) {
        return prefix + formatter.format(value) + suffix;
    }
}
