package com.dy.live.utils;

/**
 * LiveTool
 */
public final class LiveTooParameters {

    public static final int ENV_PRODUCTION = 0;
    public static final int ENV_DEV = 1;
    public static final int ENV_LIVE_DEV = 2;
    public static final int ENV_WWW = 3;
    /**
     * This shares value 3 with ENV_WWW, so both select the same branch.
     */
    public static final int ENV_WWW_ALT = 3;
    public static final int ENV_TEST = 4;
    public static final int ENV_LIVE_TEST = 5;

    public static int apiLevel = 1;
    public static int testFlag = 0;

    public static String baseUrl = "https://api.streamcdn.example";

    /**
     * Host of the live-tool API requests; follows setEnvironment, or the custom host once setHost ran.
     */
    public static String HOST_URL = baseUrl;

    /**
     * Key slot handed to the native request signer (placeholder; the key itself stays in the signer).
     */
    public static final int SIGN_KEY = 0;

    private static String customHost;

    /**
     * Points the live tool at one host (debug run mode 5, e.g. http://127.0.0.1:PORT); later
     * setEnvironment calls keep it.
     */
    public static void setHost(String host) {
        customHost = host;
        baseUrl = HOST_URL = host;
    }

    /**
     * Only values 0 to 5 are handled. Any other value leaves baseUrl, apiLevel and testFlag
     * unchanged. Production uses apiLevel 1 and testFlag 0, while every other environment uses 2
     * and 1. Values 2 and 5 map to the same URL.
     */
    public static void setEnvironment(int env) {
        switch (env) {
            case ENV_WWW:
                baseUrl = "https://www.testsite.example";
                apiLevel = 2;
                testFlag = 1;
                break;
            case ENV_TEST:
                baseUrl = "http://qa.testsite.example";
                apiLevel = 2;
                testFlag = 1;
                break;
            case ENV_LIVE_TEST:
                baseUrl = "https://stage.testsite.example";
                apiLevel = 2;
                testFlag = 1;
                break;
            case ENV_PRODUCTION:
                baseUrl = "https://api.streamcdn.example";
                apiLevel = 1;
                testFlag = 0;
                break;
            case ENV_DEV:
                baseUrl = "https://dev.testsite.example";
                apiLevel = 2;
                testFlag = 1;
                break;
            case ENV_LIVE_DEV:
                baseUrl = "https://stage.testsite.example";
                apiLevel = 2;
                testFlag = 1;
                break;

        }
        HOST_URL = customHost != null ? (baseUrl = customHost) : baseUrl;
    }
}
