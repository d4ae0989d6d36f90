/*
 * Plain holder of SDK version strings that SdkField measures.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field;

public class SdkInfo {
    public String sdk_build;
    public String sdk_version;
    public String apiVersion;
    public String sdkType;
}
