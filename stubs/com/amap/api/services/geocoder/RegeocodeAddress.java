package com.amap.api.services.geocoder;

/** Stand-in for the AMap search SDK's RegeocodeAddress: only the formatted address line. */
public class RegeocodeAddress {
    private final String formatAddress;

    public RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
