package com.elmevik.apmobilesecuritysdk.face;

/**
 * Device token handed out by the device security SDK; BaseApi copies its four fields into the
 * ext params of every credit request.
 */
public class DeviceTokenInfo {
    public String apdid;
    public String apdidToken;
    public String clientKey;
    public String umidToken;
}
