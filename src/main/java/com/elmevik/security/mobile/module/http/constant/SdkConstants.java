package com.elmevik.security.mobile.module.http.constant;

/**
 * Constants of the security SDK. Its gateway endpoint is not part of this copy, so it is empty
 * and the RPC calls fail without network access.
 */
public final class SdkConstants {
    private static final String ENDPOINT = "";

    private SdkConstants() {
    }

    public static String getEndpoint() {
        return ENDPOINT;
    }
}
