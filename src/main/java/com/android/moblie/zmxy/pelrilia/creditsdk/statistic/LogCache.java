package com.android.moblie.zmxy.pelrilia.creditsdk.statistic;

/**
 * Holds a shared key string; the field is public and can be reassigned.
 */
public class LogCache {
    public static String startSdk = "startSDK";
    /** The message of the last info record, sent along with the next one. */
    public static String lastContent;
}
