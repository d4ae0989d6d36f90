/*
 * Log field keyed "SdkField" that holds an SdkInfo. size() adds the key's 8 characters to the
 * lengths of its apiVersion, sdk_build, sdk_version and sdkType strings, skipping empty ones.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class SdkField extends LogField {


    /**
     * A null SdkInfo leaves v null, so size() returns just 8; a three-character sdk_version alone
     * gives 8 + 3 = 11.
     */
    public SdkField(SdkInfo sdkInfo) {
        try {
            v = sdkInfo;
        } catch (Throwable e) {
            v = "";
        }

    }


    @Override
    public void setKey() {
        k = "SdkField";
    }

    @Override
    public int size() {
        int total = 0;
        if(!TextUtils.isEmpty(k))
            total += k.length();
        if (v != null) {
            SdkInfo info = (SdkInfo) v;
            if (!TextUtils.isEmpty(info.apiVersion))
                total += info.apiVersion.length();
            if (!TextUtils.isEmpty(info.sdk_build))
                total += info.sdk_build.length();
            if (!TextUtils.isEmpty(info.sdk_version))
                total += info.sdk_version.length();
            if (!TextUtils.isEmpty(info.sdkType))
                total += info.sdkType.length();
        }

        return total;
    }
}
