package com.evmeto.message.constant;

/**
 * Url 常量类 (消息模块)
 */
public class UrlConstant {
    /**
     * 是否是正式地址
     */
    public static boolean IS_RELEASE = true;

    /**
     * 正式:msg.service.example
     * 测试:msg.dev.example
     * 预发布:msg.staging.example
     */
    public static String Base_Url = "msg.service.example";

    /**
     * 名片分享页, 后接 ?uid=
     */
    public static String IM_SHARE_URL = "https://" + Base_Url + "/share";

    /**
     * Custom host of the debug run mode 5 (e.g. http://127.0.0.1:PORT); once set, setDevMode keeps it.
     */
    private static String customHost;

    /**
     *  设置开发模式,区分正式服和测试服.
     *  0为正式服务器,1和2为测试服务器,3为预发布服务器
     */
    public static void setDevMode(int devMode) {
        if (customHost != null) {
            setHost(customHost);
            return;
        }
        IS_RELEASE = (devMode == 0);
        switch (devMode) {
            case 0:
                Base_Url = "msg.service.example";
                break;
            case 1:
            case 2:
                Base_Url = "msg.dev.example";
                break;
            case 3:
                Base_Url = "msg.staging.example";
                break;
            default:
                break;
        }
        IM_SHARE_URL = (IS_RELEASE ? "https://" : "http://") + Base_Url + "/share";
    }

    /**
     * Points the message module at one host given with its scheme, e.g. http://127.0.0.1:8080.
     */
    public static void setHost(String host) {
        customHost = host;
        IS_RELEASE = host.startsWith("https://");
        Base_Url = host.substring(host.indexOf("://") + 3);
        IM_SHARE_URL = host + "/share";
    }
}
