package com.telnenor.tunion.sdk;

/**
 * Cookie access of the host's own WebView kind; when set, the login service uses it instead of
 * the system CookieManager.
 */
public interface TUnionWebViewProxy {

    void setAcceptCookie(boolean accept);

    String getCookie(String url);

    void flush();

    void removeSessionCookie();

    void removeAllCookie();

    void removeExpiredCookie();
}
