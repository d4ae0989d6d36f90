// Stand-in for Alibaba Baichuan login's MemberSDK (com.ali.auth.third.core): initialises locally and serves a
// LoginService that is never connected to the account server: auth fails, no session is ever valid, logout
// clears the local session. Login and logout page addresses are still recognised.
package com.ali.auth.third.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.ali.auth.third.core.callback.InitResultCallback;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.config.Environment;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.login.callback.LogoutCallback;

public class MemberSDK {

    private static final int NOT_CONNECTED = -1;

    private static boolean initialized;
    private static boolean debug;
    private static Environment environment = Environment.ONLINE;
    private static final LoginService LOGIN_SERVICE = new NotConnectedLoginService();

    public static void init(Context context, InitResultCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void setEnvironment(Environment env) {
        environment = env;
    }

    public static void turnOnDebug() {
        debug = true;
    }

    public static void turnOffDebug() {
        debug = false;
    }

    /** The LoginService once init has run; null before, and for any other service. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return initialized && type == LoginService.class ? (T) LOGIN_SERVICE : null;
    }

    private static class NotConnectedLoginService implements LoginService {

        private Session session = new Session();
        private WebViewProxy webViewProxy;

        @Override
        public void auth(Activity activity, LoginCallback callback) {
            if (callback != null) {
                callback.onFailure(NOT_CONNECTED, "account server not reachable");
            }
        }

        @Override
        public void logout(Activity activity, LogoutCallback callback) {
            session = new Session();
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public Session getSession() {
            return session;
        }

        @Override
        public boolean checkSessionValid() {
            return false;
        }

        @Override
        public boolean isLoginUrl(String url) {
            return isAccountPage(url, "login.htm");
        }

        @Override
        public boolean isLogoutUrl(String url) {
            return isAccountPage(url, "logout.htm");
        }

        /** A page on a login.* host of the Taobao/Tmall account site whose path ends with page. */
        private static boolean isAccountPage(String url, String page) {
            if (url == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            return host != null && path != null && host.startsWith("login.")
                    && (host.endsWith(".taobao.com") || host.endsWith(".tmall.com")) && path.endsWith(page);
        }

        @Override
        public void setWebViewProxy(WebViewProxy proxy) {
            webViewProxy = proxy;
        }
    }
}
