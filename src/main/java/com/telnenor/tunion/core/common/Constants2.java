/*
 * Shared constants for the SDK: endpoint URLs for convert, config and token requests, a log tag,
 * cookie and parameter key names, state values and error codes.
 */
package com.telnenor.tunion.core.common;

/**
 * 常用的一些常量
 */
public class Constants2 {
  public static final String CONVERT_URL = "https://tunion-api.m.taobao.com/convert";
  public static final String CONFIG_URL = "https://tunion-api.m.taobao.com/config";
  public static final String TOKEN_URL = "https://tunion-api.m.taobao.com/token";

  public static final String LOG_TAG = "TUnionSDK";
  public static final String CNA_KEY = "cna";
    /**
     * The three state values rise in order 0, 1, 2.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int ERROR_CODE_GENERIC = -1;
    public static final int ERROR_CODE_NEG_100 = -100;
    public static final int ERROR_CODE_NEG_1000 = -1000;
    public static final int ERROR_CODE_NEG_101 = -101;
    public static final int ERROR_CODE_NEG_1001 = -1001;
  /**
   * Unlike the codes above, which are all negative, this one is positive.
   */
  public static final int ERROR_CODE_SDK = 10005;
  public static final String TAOBAO_URL = "http://taobao.com";
  public static final String UNB_KEY = "unb";
  public static final String MUNB_KEY = "munb";
  public static final String SDK_PARAM_KEY = "sdk_param";
}
