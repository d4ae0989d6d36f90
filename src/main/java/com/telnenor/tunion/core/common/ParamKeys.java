/*
 * Names of common request parameters plus a few fixed values sent with them; PLATFORM,
 * ALIAPP_VALUE and NULL_STRING are values, while the rest are key names.
 */
package com.telnenor.tunion.core.common;

/**
 * request通用参数
 */
public class ParamKeys {

  public static final String PLATFORM = "android";

  public static final String SDK_VERSION_KEY = "sdkVersion";
  public static final String DEVICE_MODEL_KEY = "deviceModel";
  public static final String OS_KEY = "os";
  public static final String PACKAGE_NAME_KEY = "packageName";
  public static final String APP_VERSION_KEY = "appVersion";
  public static final String APP_VERSION_CODE_KEY = "app_version_code";

  public static final String USER_ID_KEY = "userId";
  public static final String ABTEST_KEY = "abtest";
  public static final String JUMP_SERVICE_KEY = "jumpService";
  public static final String LOGIN_SERVICE_KEY = "loginService";
  /**
   * An HTTP header name, read from responses, not a request parameter.
   */
  public static final String SET_COOKIE_HEADER = "Set-Cookie";

  public static final String ALIAPP_VALUE = "aliapp";
  public static final String APP_KEY_PARAM = "appkey";
  public static final String MCID_KEY = "mcid";
  public static final String ACOOKIE_KEY = "acookie";
  public static final String ADZONE_ID_KEY = "adzoneid";
  public static final String SUBPID_KEY = "subpid";

  public static final String UNID_KEY = "unid";
  /**
   * The four-letter text null, which is different from a Java null reference.
   */
  public static final String NULL_STRING = "null";
  public static final String TOKEN_KEY = "token";

}
