/*
 * Log field keyed "Device" that holds an SdkDeviceInfo. size() adds the key length to the lengths
 * of the brand, imei, imsi, network, os, phone and osVersion strings, skipping empty ones.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class DeviceField extends LogField {
    /**
     * A null info leaves v null, and size() then counts only the key's 6 characters.
     */
    public DeviceField(SdkDeviceInfo info) {
        try {
            v = info;
        } catch (Throwable e) {
            v = "";
        }
    }

    @Override
    public void setKey() {
        k = "Device";
    }


    @Override
    public int size() {
        int total = 0;
        if (!TextUtils.isEmpty(k))
            total += k.length();
        // For example, a brand of 6 and an os of 7 characters, with the rest empty, give 6 + 6 + 7
        // = 19.
        if (v != null) {
            SdkDeviceInfo info = (SdkDeviceInfo) v;
            if (!TextUtils.isEmpty(info.brand))
                total += info.brand.length();
            if (!TextUtils.isEmpty(info.imei))
                total += info.imei.length();
            if (!TextUtils.isEmpty(info.imsi))
                total += info.imsi.length();
            if (!TextUtils.isEmpty(info.network))
                total += info.network.length();
            if (!TextUtils.isEmpty(info.os))
                total += info.os.length();
            if (!TextUtils.isEmpty(info.phone))
                total += info.phone.length();
            if (!TextUtils.isEmpty(info.osVersion))
                total += info.osVersion.length();
        }

        return total;
    }
}
