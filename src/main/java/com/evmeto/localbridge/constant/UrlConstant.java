/*
 * Keeps the API hosts and the release flag as mutable globals, switched either by a numeric dev
 * mode or by an explicit host. Once setHost has stored a custom host, every later setDevMode call
 * defers to it, so the custom host stays in force.
 */
package com.evmeto.localbridge.constant;

/**
 * Url 常量类
 */

public class UrlConstant {
    /**
     * 是否是正式地址
     */
    public static boolean IS_RELEASE = true;

    /**
     * 正式:api.service.example
     * 测试:api.dev.example
     * 预发布:api.staging.example
     */
    public static String BASE_URL = "api.service.example";

    /**
     * 正式:msg.service.example/v3/
     * 测试:msg.dev.example/v3/
     * 预发布:msg.staging.example/v3/
     */
    public static String BASE_URL_MSG = "msg.service.example/v3/";

    /**
     *  设置开发模式,区分正式服和测试服.
     *  0为正式服务器,1和2为测试服务器,3为预发布服务器
     */
    public static void setDevMode(int devMode){
        // A stored custom host overrides the mode: the mode number is ignored and setHost
        // re-derives all three fields from that host.
        if (customHost != null) {
            setHost(customHost);
            return;
        }
        // IS_RELEASE is set before the switch, so an unknown mode such as 4 marks the run as
        // non-release but leaves both URLs at their previous values.
        IS_RELEASE = (devMode == 0);
        switch (devMode){
            case 0:
                BASE_URL = "api.service.example";
                BASE_URL_MSG = "msg.service.example/v3/";
                break;
            case 1:
                BASE_URL = "api.dev.example";
                BASE_URL_MSG = "msg.dev.example/v3/";
                break;
            case 2:
                BASE_URL = "api.dev.example";
                BASE_URL_MSG = "msg.dev.example/v3/";
                break;
            case 3:
                BASE_URL = "api.staging.example";
                BASE_URL_MSG = "msg.staging.example/v3/";
                break;
            default:
                break;
        }
    }
    /**
     * Custom host of the debug run mode 5 (e.g. http://127.0.0.1:PORT); once set, setDevMode keeps it.
     */
    private static String customHost;

    /**
     * Points both APIs at one host given with its scheme; the scheme decides IS_RELEASE (https).
     */
    public static void setHost(String host) {
        customHost = host;
        IS_RELEASE = host.startsWith("https://");
        BASE_URL = host.substring(host.indexOf("://") + 3);
        BASE_URL_MSG = BASE_URL + "/v3/";
    }

    public static final String BASE_URL_VERSION = "3.0";
    public static final String BASE_URL_VERSION_MSG = "2.1";

    public static final String TYPE_GET = "GET";
    public static final String TYPE_POST = "POST";
    public static final String TYPE_DELETE = "DELETE";
    public static final String AUTH_VERSION="Yuba";
    public static final String AUTH_VERSION_MSG="Msg";

    /*user相关*/
    public static final String GET_UID = "getcode";
    public static final String USER = "/user";


}
