/*
 * Holds mutable static endpoint settings (a base URL, a passport URL and two numeric switches)
 * that switchEnvironment rewrites together from one ENV_ code. The ENV_ values are the same
 * numbers DouyuServiceAdapter declares, but the two sets are separate constants, so a change to
 * one must be copied by hand.
 */
package tv.douyu.nf.core.service;

/**
 * 接口参数配置类
 */
public class LiveTooParameters {
    public static final int ENV_CAPI = 0;
    public static final int ENV_WWW_DEV = 1;
    public static final int ENV_LIVE = 2;
    public static final int ENV_WWW = 3;
    public static final int ENV_RECEIVE = 4;
    public static final int ENV_LIVE_ALT = 5;

    public static final int ENV_DEFAULT = ENV_WWW;

    public static final int APP_VERSION_CODE = 10229000;

    /** The open api base url.*/
    public static String apiBaseUrl = "https://capi.platformcdn.example";
    public static String passportUrl = "https://live.passport.platform.example/";
    /**
     * Starts at 1, with endpointFlag at 0, the same pair the ENV_CAPI branch sets; every other
     * known code sets 2 and 1, so the initial state matches ENV_CAPI rather than ENV_DEFAULT.
     */
    public static int endpointMode = 1;
    public static int endpointFlag = 0;

    /**
     * 切换开放API地址
     * @param environment 环境
     */
    public static void switchEnvironment(int environment) {
        // An unknown code reaches default and leaves all three fields as they were. ENV_LIVE and
        // ENV_LIVE_ALT assign identical values here.
        switch (environment) {
            case ENV_LIVE:
                apiBaseUrl = "https://live.platform.example";
                endpointMode = 2;
                endpointFlag = 1;
                break;
            case ENV_RECEIVE:
                apiBaseUrl = "http://www.onReceiveMessage.platform.example";
                endpointMode = 2;
                endpointFlag = 1;
                break;
            case ENV_WWW:
                apiBaseUrl = "https://www.platform.example";
                endpointMode = 2;
                endpointFlag = 1;
                break;
            case ENV_LIVE_ALT:
                apiBaseUrl = "https://live.platform.example";
                endpointMode = 2;
                endpointFlag = 1;
                break;
            case ENV_WWW_DEV:
                apiBaseUrl = "https://wwwdev.platform.example";
                endpointMode = 2;
                endpointFlag = 1;
                break;
            case ENV_CAPI:
                apiBaseUrl = "https://capi.platformcdn.example";
                endpointMode = 1;
                endpointFlag = 0;
                break;
            default:
                break;
        }
    }
}
