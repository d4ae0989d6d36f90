// Stand-in for Baidu location's BDLocation (com.baidu.location): one location result. Obfuscated names the
// code calls are kept: m() = getLocType, d() = getLatitude, e() = getLongitude, v() = getCity,
// w() = getCityCode, z() = getDistrict, A() = getStreet.
package com.baidu.location;

public class BDLocation {

    /** A fix from the device (satellite or cached system fix). */
    public static final int TypeGpsLocation = 61;
    /** The location server could not be reached. */
    public static final int TypeNetWorkException = 63;

    private final int locType;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int m() {
        return locType;
    }

    public double d() {
        return latitude;
    }

    public double e() {
        return longitude;
    }

    /** The address parts come from the location server, which is not reachable: null. */
    public String v() {
        return null;
    }

    public String w() {
        return null;
    }

    public String z() {
        return null;
    }

    public String A() {
        return null;
    }
}
