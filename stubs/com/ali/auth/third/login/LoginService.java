// Stand-in for Alibaba Baichuan login's LoginService (com.ali.auth.third.login): account login through the
// Taobao account server; MemberSDK.getService gives the stand-in's implementation.
package com.ali.auth.third.login;

import android.app.Activity;

import com.ali.auth.third.core.WebViewProxy;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.callback.LogoutCallback;

public interface LoginService {
    void auth(Activity activity, LoginCallback callback);

    void logout(Activity activity, LogoutCallback callback);

    Session getSession();

    boolean checkSessionValid();

    boolean isLoginUrl(String url);

    boolean isLogoutUrl(String url);

    void setWebViewProxy(WebViewProxy proxy);
}
