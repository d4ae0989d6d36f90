package com.tm.sdk.utils;

import com.tm.sdk.proxy.Proxy;

/**
 * Endpoints and switches of the free-data SDK. The pms and ds hosts follow the server's setting
 * (stored in the general state by the availability check); the SDK's own fixed check and log
 * endpoints are not part of this copy, so they are empty and the jobs using them do not run.
 */
public final class ProxyConfig {

    public static boolean debugEnabled = false;

    public static String wspxCheckUrl = "";

    public static String collectFileUrlBackup = "";

    private ProxyConfig() {
    }

    public static String getPmsHost() {
        return Proxy.getGeneralState().getString("generalPmsHost", "");
    }

    public static String getDsHost() {
        return Proxy.getGeneralState().getString("generalDsHost", "");
    }
}
