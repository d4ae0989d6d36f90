// Stand-in for Alibaba Baichuan login's WebViewProxy (com.ali.auth.third.core): the app's cookie store for the
// login pages.
package com.ali.auth.third.core;

public interface WebViewProxy {
    void setAcceptCookie(boolean accept);

    void setCookie(String url, String value);

    String getCookie(String url);

    void flush();

    void removeSessionCookie();

    void removeAllCookie();

    void removeExpiredCookie();
}
