/*
 * Geometry and number helpers for map movement. slope, intercept and stepDelta together describe
 * moving from start to end along lat = k·lng + b, with Double.MAX_VALUE as the flag for lines that
 * form cannot express. distance gives metres over the sphere. formatDistance, diffLists and
 * toIntValue stand alone.
 */
package app.utils;

import com.amap.api.maps.model.LatLng;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 坐标、距离与数字的辅助计算。
 * 直线以纬度为因变量：lat = k * lng + b，移动动画按纬度逐步推进。
 */
public class LatLngUtils {

    /**
     * Mean Earth radius, used by the haversine formula below.
     */
    private static final double EARTH_RADIUS_M = 6371000.0;

    /**
     * Smallest step stepDelta returns, in degrees of latitude (about 0.1 mm), so that a loop
     * advancing by it always ends.
     */
    private static final double MIN_STEP = 1e-9;

    /**
     * Two decimals, e.g. 1.5 gives "1.50" and 532.468 gives "532.47".
     */
    public static String formatDistance(double value) {
        // US symbols fix the decimal separator as '.' whatever the device locale.
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // HALF_UP rounds ties away from zero: 0.125 gives "0.13", where the default HALF_EVEN
        // would give "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * A new list of the elements of a that are not in b; a and b are left unchanged.
     */
    public static List<String> diffLists(ArrayList<String> a, ArrayList<String> b) {
        List<String> result = new ArrayList<String>();
        for (String item : a) {
            // contains scans b each time, so the cost is |a|·|b|. Duplicates in a are all kept: a
            // [x, y, x] and b [y] give [x, x].
            if (!b.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Parses an int from text; empty or non-numeric text gives 0.
     */
    public static int toIntValue(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Trimming accepts " 12 "; decimals such as "1.5" and values beyond int range both
            // give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Slope k of the line through start and end in lat = k * lng + b. Double.MAX_VALUE when the
     * line cannot be written that way with a usable k: equal longitudes (north-south line) or
     * equal latitudes (k would be 0 and lng = (lat - b) / k divides by zero). Callers then keep
     * start's longitude.
     */
    public static double slope(LatLng start, LatLng end) {
        double dLat = end.latitude - start.latitude;
        double dLng = end.longitude - start.longitude;
        if (dLng == 0 || dLat == 0) {
            return Double.MAX_VALUE;
        }
        // Example: start (30, 120) to end (31, 122) gives k = 1 / 2 = 0.5.
        return dLat / dLng;
    }

    /**
     * b in lat = k * lng + b for the line of slope k through point; 0 when k is Double.MAX_VALUE
     * (callers do not use it then).
     */
    public static double intercept(double k, LatLng point) {
        if (k == Double.MAX_VALUE) {
            return 0;
        }
        // With k = 0.5 and point (30, 120), b = 30 − 0.5·120 = −30.
        return point.latitude - k * point.longitude;
    }

    /**
     * Latitude change of one step of length span (in degrees, along the line of slope k):
     * span * |k| / sqrt(1 + k * k), and span itself when k is Double.MAX_VALUE. Always positive;
     * callers set the sign. Never below MIN_STEP.
     */
    public static double stepDelta(double k, double span) {
        double delta;
        if (k == Double.MAX_VALUE) {
            delta = Math.abs(span);
        } else {
            // A step of length span along the line has dLng = span/√(1+k²) and dLat = |k|·dLng,
            // which equals span/√(1+1/k²). For k = 0.5 and span 1 that is 1/√5 ≈ 0.447.
            delta = Math.abs(span) / Math.sqrt(1 + 1 / (k * k));
        }
        // Without this floor a span of 0 would give a zero step, and a loop advancing by it would
        // never reach the end.
        return Math.max(delta, MIN_STEP);
    }

    /**
     * Great-circle distance between the two points in metres (haversine).
     */
    public static double distance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Rounding can push √h just above 1, where asin gives NaN; capping at 1 prevents that. One
        // degree of latitude gives about 111,195 m.
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
