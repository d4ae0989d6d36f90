package com.evmeto.message.constant;

/**
 * IM 常量 (Tencent IM account of the app).
 */
public class IMConst {
    /**
     * The app's IM SDK app id and account type are not part of this copy; 0 stands in for them
     * (the in-memory IM SDK used by this build accepts any value).
     */
    public static final int IM_SDK_APPID = 0;
    public static final int IM_ACCOUNT_TYPE = 0;
}
