package com.amap.api.location;

/**
 * Not an SDK class: the few cities the stand-ins know. A location fix is placed in the nearest one
 * (AMapLocation.getCity etc.), and the offline-map stand-in lists exactly these cities, so a fix's
 * city is always one that can be downloaded.
 */
public final class StandInCities {
    /** province, city, city code, ad code, latitude, longitude of the city centre. */
    public static final String[][] ROWS = {
            {"北京市", "北京市", "010", "110000", "39.904200", "116.407396"},
            {"上海市", "上海市", "021", "310000", "31.230416", "121.473701"},
            {"广东省", "广州市", "020", "440100", "23.129110", "113.264385"},
            {"广东省", "深圳市", "0755", "440300", "22.543099", "114.057868"},
            {"浙江省", "杭州市", "0571", "330100", "30.274085", "120.155070"},
    };

    private StandInCities() {
    }

    /** The row of the city whose centre is closest to the point. */
    public static String[] nearest(double latitude, double longitude) {
        String[] best = ROWS[0];
        double bestDistance = Double.MAX_VALUE;
        for (String[] row : ROWS) {
            double dLat = Double.parseDouble(row[4]) - latitude;
            double dLng = (Double.parseDouble(row[5]) - longitude) * Math.cos(Math.toRadians(latitude));
            double d = dLat * dLat + dLng * dLng;
            if (d < bestDistance) {
                bestDistance = d;
                best = row;
            }
        }
        return best;
    }
}
