/*
 * Plain mutable holder of device description strings, which DeviceField stores and measures.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field;

public class SdkDeviceInfo {
    public String imei;
    public String network;
    public String os;
    public String screen;
    public String imsi;
    public String brand;
    public String phone;
    public String osVersion;
}
