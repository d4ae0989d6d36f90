// Stand-in for Baidu location's LocationClientOption (com.baidu.location): how to locate. Obfuscated names the
// code calls are kept: a(LocationMode) = setLocationMode, a(String) = setCoorType, a(int) = setScanSpan,
// a(boolean) = setOpenGps, g(boolean) = network location on, c/d/e/i/j(boolean) = address, altitude and
// other result extras (kept, not used: the address needs the location server).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    boolean networkLocation = true;
    boolean needAltitude;
    boolean optionD;
    boolean needAddress;
    boolean offlineLocation;
    boolean optionJ;

    public LocationClientOption() {
    }

    public void a(LocationMode mode) {
        locationMode = mode;
    }

    /** "bd09ll", "bd09" or "gcj02". */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    /** Interval in ms between fixes; below 1000 means one fix only. */
    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void a(boolean openGps) {
        this.openGps = openGps;
    }

    public void c(boolean needAltitude) {
        this.needAltitude = needAltitude;
    }

    public void d(boolean value) {
        optionD = value;
    }

    public void e(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void g(boolean networkLocation) {
        this.networkLocation = networkLocation;
    }

    public void i(boolean offlineLocation) {
        this.offlineLocation = offlineLocation;
    }

    public void j(boolean value) {
        optionJ = value;
    }
}
