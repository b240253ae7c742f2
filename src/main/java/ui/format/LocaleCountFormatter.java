/*
 * Formats with US number rules regardless of device locale, so commas group thousands and at most
 * three decimals remain: 1234.5678f gives "1,234.568".
 */
package ui.format;

import com.sylerix.staffy.walkthedog.customview.countview.CountFormatter;

import java.text.NumberFormat;
import java.util.Locale;

public class LocaleCountFormatter implements CountFormatter {
    @Override
    public String format(String prefix, String suffix, float value) {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        return prefix + formatter.format(value) + suffix;
    }
}
