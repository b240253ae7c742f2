package com.amap.api.location;

import android.location.Location;

import java.util.Locale;

/**
 * Stand-in for the AMap location SDK's AMapLocation: an android.location.Location plus plain error
 * and address values. A device fix gets error code 0, location type 1 (GPS) and, when the address
 * is wanted, the country, province and city of the nearest StandInCities entry with an address line
 * made from the coordinates.
 */
public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    int locationType = 1;
    String country = "";
    String province = "";
    String city = "";
    String district = "";
    String cityCode = "";
    String adCode = "";
    String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    /**
     * District is never set here and stays empty, and the address is the nearest listed city plus
     * raw coordinates, unlike the AMap SDK, which fills these by reverse geocoding the fix.
     */
    void fillAddress() {
        String[] row = StandInCities.nearest(getLatitude(), getLongitude());
        country = "中国";
        province = row[0];
        city = row[1];
        cityCode = row[2];
        adCode = row[3];
        address = (province.equals(city) ? city : province + city)
                + String.format(Locale.US, " %.6f, %.6f", getLatitude(), getLongitude());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
