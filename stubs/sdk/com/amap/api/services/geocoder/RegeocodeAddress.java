/* Stand-in for the AMap (高德) search SDK, which no registry serves: only what the app calls. Answers come from stubs/amap_places.txt. */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    /** The city: the address up to its first "市", or "" when it names none. */
    public String getCity() {
        int i = formatAddress == null ? -1 : formatAddress.indexOf('市');
        return i < 0 ? "" : formatAddress.substring(0, i + 1);
    }
}
