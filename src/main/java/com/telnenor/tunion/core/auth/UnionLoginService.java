/*
 * Implements the SDK login interface on top of MemberSDK's LoginService: initialization,
 * authorization and logout, WebView hooks that intercept login, logout and app-link URLs, cookie
 * routing, and a token request built from the login cookie. initSdk must run first because it
 * stores the application context that cookie syncing, app links and getUserIdFromCookie need.
 * release clears that context along with the web view proxy and the pending token callback. Static
 * timestamps of the last logout and of the last auth failure with code 10005 are shared across
 * instances and throttle URL interception. Login and logout results arrive later through
 * callbacks; the boolean returns only report whether a flow was started.
 */
package com.telnenor.tunion.core.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.WebViewProxy;
import com.ali.auth.third.core.callback.InitResultCallback;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.config.Environment;
import com.ali.auth.third.core.model.RpcResponse;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginComponent;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.ali.auth.third.ui.context.CallbackContext;
import com.telnenor.tunion.core.common.StateCache;
import com.telnenor.tunion.core.coreservice.net.NetContext;
import com.telnenor.tunion.core.util.SdkConfig;
import com.telnenor.tunion.core.util.SdkUtils;
import com.telnenor.tunion.core.util.WebViewUtils;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.TUnionGetTokenCallBack;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionLogoutCallback;
import com.telnenor.tunion.sdk.TUnionWebViewProxy;
import com.taobao.applink.exception.TBAppLinkException;

public class UnionLoginService implements ITUnionLoginService {
    /**
     * After a recorded auth failure, handleUrlNavigation intercepts nothing for this long, which
     * is 20 seconds.
     */
    private static final long MIN_LOGIN_INTERVAL_MS = 20000L;
    private static final long LOGOUT_INVALID_INTERVAL_MS = 30000L;
    /**
     * Both timestamps are static, so every instance sees the same throttle. A value of 0 means
     * nothing is recorded, and because the current time minus 0 far exceeds either window, the
     * first checks pass.
     */
    private static long lastLoginFailureMillis = 0L;
    private static long lastLogoutMillis = 0L;
    public String logTag = SdkConfig.LOG_TAG;
    private boolean initialized = false;
    private Context context;
    public TUnionWebViewProxy webViewProxy;
    private int loginStatus;
    /**
     * Holds the most recent token request so that a newer request or release() can detach its
     * callback.
     */
    private TokenRequest tokenRequest;

    public void init(Context context) {
    }

    /**
     * MemberSDK.init reports its result asynchronously to callback. Only the application context
     * is kept, so the Activity or other Context passed in is not held after this returns.
     */
    public void initSdk(Context context, final TUnionLoginCallback callback) {
        MemberSDK.init(context, new InitResultCallback() {
            public void onFailure(int code, String message) {
                SdkConfig.logError(UnionLoginService.this.logTag, "onFailure:" + code + "," + message);
                if (callback != null) {
                    callback.onFailure(code, message);
                }

            }

            public void onSuccess() {
                UnionLoginService.this.initialized = true;
                if (callback != null) {
                    callback.onSuccess();
                }

            }
        });
        MemberSDK.setEnvironment(Environment.ONLINE);
        this.context = context.getApplicationContext();
    }

    public <T> void logoutWithoutCallback(Activity activity) {
        this.logout(activity, (TUnionLogoutCallback) null);
    }

    public <T> void logout(Activity activity, TUnionLogoutCallback callback) {
        this.doLogout(activity, (T) null, callback);
    }

    /**
     * Returns true once logout has been handed to the LoginService. It returns false if the SDK is
     * not ready or the service is missing. The outcome reaches callback later. webView may be
     * null, as it is when called from logout(); on success it is refreshed so the page reloads
     * without the session.
     */
    private <T> boolean doLogout(Activity activity, final T webView, final TUnionLogoutCallback callback) {
        if (!SdkUtils.isReady()) {
            return false;
        } else {
            LoginService loginService = MemberSDK.getService(LoginService.class);
            if (loginService == null) {
                return false;
            } else {
                synchronized (UnionLoginService.class) {
                    loginService.logout(activity, new LogoutCallback() {
                        public void onFailure(int code, String message) {
                            if (callback != null) {
                                callback.onFailure(code, message);
                            }

                            // Cookies are synced on both outcomes; syncing is skipped when
                            // release() has cleared the context.
                            if (UnionLoginService.this.context != null) {
                                SdkUtils.syncCookies(UnionLoginService.this.context.getApplicationContext());
                            }

                        }

                        public void onSuccess() {
                            SdkConfig.log("loginService.logout onSuccess");
                            if (callback != null) {
                                callback.onSuccess();
                            }

                            // Recording the logout time makes loginForUrlJump ignore the next
                            // login-page jump that comes within 30 seconds of this logout.
                            UnionLoginService.lastLogoutMillis = System.currentTimeMillis();
                            WebViewUtils.refresh(webView);
                            if (UnionLoginService.this.context != null) {
                                SdkUtils.syncCookies(UnionLoginService.this.context.getApplicationContext());
                            }

                        }
                    });
                    return true;
                }
            }
        }
    }

    /**
     * Sets the SDK user agent once per WebView object. The flag in StateCache is keyed by the
     * object's hashCode as a string, so a second call for the same object only logs. Holding the
     * class lock makes the check and the set atomic, so two threads cannot both apply the agent.
     */
    private <T> void setWebViewUserAgent(T t) {
        SdkConfig.log("setWebViewUserAgent start");
        if (t != null) {
            synchronized (UnionLoginService.class) {
                String sb = String.valueOf(t.hashCode());
                Boolean ifSetWebViewUa = (Boolean) StateCache.getInstance().getStates().get(sb);
                if (ifSetWebViewUa == null || !ifSetWebViewUa.booleanValue()) {
                    SdkUtils.setUserAgent(t);
                    StateCache.getInstance().put(sb, true);
                    SdkConfig.log("setWebViewUserAgent finished");
                }
            }

            if (SdkConfig.DEBUG) {
                SdkConfig.log("finalua:" + WebViewUtils.getUserAgent(WebViewUtils.getSettings(t)));
            }
        }

    }

    private <T> void ensureUserAgent(T t) {
        this.setWebViewUserAgent(t);
    }

    public <T> void onPageStarted(T t, String s, Bitmap bitmap) {
        SdkConfig.log("onPageStarted");
        this.ensureUserAgent(t);
    }

    public <T> boolean shouldOverrideUrlLoading(Activity activity, T t, String s) {
        return this.handleUrlNavigation(activity, t, s, (TUnionLoginCallback) null, (TUnionLogoutCallback) null);
    }

    public <T> boolean logUrlLoading(T t, String s) {
        SdkConfig.log("shouldOverrideUrlLoading URL=" + s);
        return false;
    }

    /**
     * Decides whether a WebView navigation is taken over. Login URLs start auth, logout URLs start
     * logout, URLs with the app-link scheme prefix open externally, and anything else loads
     * normally (false). A null WebView, an empty URL, or a navigation within MIN_LOGIN_INTERVAL_MS
     * of the last recorded auth failure returns false at once. For example, a failure at 100000 ms
     * and a navigation at 115000 ms give 15000 < 20000, so the page loads unhandled.
     */
    private <T> boolean handleUrlNavigation(Activity activity, T t, String s, TUnionLoginCallback loginCallbak, TUnionLogoutCallback logoutCallbak) {
        SdkConfig.log("shouldOverrideUrlLoading URL=" + s);
        long timeMillis = System.currentTimeMillis();
        if (t != null && !TextUtils.isEmpty(s) && timeMillis - lastLoginFailureMillis >= MIN_LOGIN_INTERVAL_MS) {
            LoginService loginService = MemberSDK.getService(LoginService.class);
            // Without a login service nothing is intercepted, as in the other paths.
            if (loginService == null) {
                return false;
            } else if (loginService.isLoginUrl(s)) {
                return this.loginForUrlJump(activity, s, t, loginCallbak);
            } else if (loginService.isLogoutUrl(s)) {
                // The logout result is ignored, so the URL is consumed even when doLogout could
                // not start.
                this.doLogout(activity, t, logoutCallbak);
                return true;
            } else {
                if (isTaobaoUrl(s)) {
                    this.openAppLink(s, s);
                    return true;
                }
                return false;
            }
        } else {
            SdkConfig.log("shouldOverrideUrlLoading time invalid");
            return false;
        }
    }

    /**
     * Nothing happens without a context. A link failure is only printed, so the navigation still
     * counts as handled.
     */
    private void openAppLink(String url, String s) {
        if (this.context != null) {
            try {
                SdkUtils.openAppLink(this.context, url, (String) null);
            } catch (TBAppLinkException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isTaobaoUrl(String s) {
        return s.startsWith("taobao:");
    }

    public <T> void onPageFinished(T t, String s) {
        SdkConfig.log("url=" + s);
    }

    /**
     * Returns true, with an empty confirm value, only when defaultValue exactly equals one of the
     * two hybrid prefixes. Any other prompt, including one with a null defaultValue, is left to
     * the WebView.
     */
    public <T> boolean onJsPrompt(T t, String url, String message, String defaultValue, JsPromptResult result) {
        boolean handled = false;
        SdkConfig.log("onJsPrompt url=" + url);
        if (defaultValue != null) {
            if (defaultValue.equals("wv_hybrid:")) {
                result.confirm("");
                handled = true;
            } else if (TextUtils.equals(defaultValue, "hv_hybrid:")) {
                result.confirm("");
                handled = true;
            }
        }

        return handled;
    }

    public <T> void showLogin(Activity activity, T t, TUnionLoginCallback callback) {
        this.startAuth(activity, (String) null, t, callback);
    }

    /**
     * When the last logout was under 30 seconds ago, this returns false and resets
     * lastLogoutMillis to 0. Only the first login jump after a logout is skipped; the next one
     * goes through startAuth.
     */
    private <T> boolean loginForUrlJump(Activity activity, String s, T t, TUnionLoginCallback callback) {
        SdkConfig.log("showLoginForUrlJump:" + s);
        // 刚退出登录后的登录页跳转只忽略一次
        if (System.currentTimeMillis() - lastLogoutMillis < 30000L) {
            SdkConfig.log("showLoginForUrlJump:LoginOutTime < MAX_LOG_OUT_INVALID_TIME");
            lastLogoutMillis = 0L;
            return false;
        } else {
            return this.startAuth(activity, s, t, callback);
        }
    }

    /**
     * Launches native authorization, with useH5Login cleared first, and returns true once started.
     * It returns false if the SDK is not ready or no LoginService exists, and in the second case
     * it also reports -1001 to callback. On success it syncs cookies, notifies callback, then
     * refreshes t so the page reloads with the new session.
     */
    private <T> boolean startAuth(Activity activity, String s, final T t, final TUnionLoginCallback callback) {
        if (!SdkUtils.isReady()) {
            return false;
        } else {
            synchronized (UnionLoginService.class) {
                LoginService loginService = MemberSDK.getService(LoginService.class);
                if (loginService == null) {
                    if (callback != null) {
                        SdkConfig.log("showLoginForUrlJump:登录错误，稍后再试");
                        callback.onFailure(-1001, "登录错误，稍后再试");
                    }

                    return false;
                }

                LoginComponent.INSTANCE.useH5Login = false;

                loginService.auth(activity, new LoginCallback() {
                    public void onFailure(int code, String message) {
                        if (!TextUtils.isEmpty(message)) {
                            SdkConfig.log("授权取消" + code + message);
                        }

                        if (UnionLoginService.this.context != null) {
                            SdkUtils.syncCookies(UnionLoginService.this.context.getApplicationContext());
                        }

                        if (callback != null) {
                            callback.onFailure(code, message);
                        }

                        // Only code 10005 starts the MIN_LOGIN_INTERVAL_MS window; other failures
                        // leave URL interception as it is.
                        if (10005 == code) {
                            UnionLoginService.lastLoginFailureMillis = System.currentTimeMillis();
                        }

                    }

                    public void onSuccess(Session session) {
                        SdkConfig.log("授权成功" + session.nick + session.avatarUrl);
                        if (UnionLoginService.this.context != null) {
                            SdkUtils.syncCookies(UnionLoginService.this.context.getApplicationContext());
                        }

                        if (callback != null) {
                            callback.onSuccess();
                        }

                        WebViewUtils.refresh(t);
                    }
                });
                return true;
            }
        }
    }

    /**
     * Tries a session refresh synchronously on the calling thread and only logs the result. Any
     * exception is printed and swallowed.
     */
    public void autoLogin(TUnionLoginCallback callback) {
        try {
            RpcResponse autoLoginR = LoginComponent.loginByRefreshToken();

            if (autoLoginR != null) {
                Log.e(this.logTag, "autoLoginR = " + autoLoginR.returnValue);
            } else {
                Log.e(this.logTag, "autoLoginR=empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards activity results so the login UI can complete, and returns whatever CallbackContext
     * reports.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * loginService is read before isLogin(), but it is only dereferenced after isLogin() has
     * confirmed it is non-null and holds a session.
     */
    public String getNick() {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        return this.isLogin() ? loginService.getSession().nick : null;
    }

    /**
     * Returns the value of the first cookie named unb or munb, with the name trimmed and
     * lowercased before comparing. It returns null when not logged in, when the context is gone,
     * or when neither cookie is present. Example: "a=1; unb=123" splits into "a=1" and " unb=123";
     * the second name trims to "unb", so "123" is returned. A value containing '=' is cut at that
     * character, and items without '=' are skipped.
     */
    public String getUserIdFromCookie() {
        String result = null;
        if (isLogin() && context != null) {
            String cookie = SdkUtils.getCookie(context);
            if (!TextUtils.isEmpty(cookie)) {
                String[] cookieItems = cookie.split(";");
                for (String cookieItem : cookieItems) {
                    String itemStr = cookieItem;
                    String[] cookieParts = itemStr.split("=");
                    if (cookieParts.length > 1) {
                        if (TextUtils.equals(cookieParts[0].trim().toLowerCase(), "unb")) {
                            return cookieParts[1];
                        }

                        if (TextUtils.equals(cookieParts[0].trim().toLowerCase(), "munb")) {
                            return cookieParts[1];
                        }
                    }
                }
            }

        }
        return result;

    }

    /**
     * Any earlier request has its callback detached first, so only the newest callback hears a
     * result. The body carries the userId from the cookie and the app key, each omitted when
     * empty. When not logged in, the callback gets -101 and no request is sent.
     */
    public void requestToken(TUnionGetTokenCallBack callback) {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        if (this.isLogin()) {
            if (this.tokenRequest != null) {
                this.tokenRequest.detachListener();
            }
            this.tokenRequest = new TokenRequest("https://tunion-api.m.taobao.com/token", TokenRequest.buildTokenParams(getUserIdFromCookie()), callback);
            NetContext.getInstance().getHttpService().add(this.tokenRequest);

        } else {

                if (callback != null) {
                    callback.onFailure(-101, "sdk init failed or not login");
                }
        }

    }

    public String getAvatarUrl() {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        return this.isLogin() ? loginService.getSession().avatarUrl : null;
    }

    public boolean isLogin() {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        // Logged in means a LoginService exists, it holds a session, and that session passes
        // checkSessionValid.
        return loginService != null && loginService.getSession() != null && loginService.checkSessionValid();
    }

    /**
     * After release, cookie calls fall back to CookieManager and cookie syncing and app links are
     * skipped. getUserIdFromCookie returns null, and a pending token response no longer reaches
     * its callback.
     */
    public void release() {
        this.webViewProxy=null;
        this.context=null;
        if (this.tokenRequest != null) {
            this.tokenRequest.detachListener();
            this.tokenRequest = null;
        }

    }

    /**
     * Installs a WebViewProxy on the LoginService. Its cookie operations go to the app-supplied
     * proxy when one is set and to the platform CookieManager otherwise; setCookie always goes
     * through SdkUtils. The field is read on every call, so a later release() or a new proxy takes
     * effect without reinstalling. If no LoginService exists, only the proxy field is stored.
     */
    public void setWebViewCookieProxy(TUnionWebViewProxy webViewProxy) {
        SdkConfig.log("setWebViewCookieProxy start");
        this.webViewProxy = webViewProxy;
        LoginService loginService = MemberSDK.getService(LoginService.class);
        if (loginService != null) {
            SdkConfig.log("LoginService to setWebViewProxy");
            loginService.setWebViewProxy(new WebViewProxy() {
                public void setAcceptCookie(boolean b) {
                    SdkConfig.log("setAcceptCookie");
                    if (UnionLoginService.this.webViewProxy != null) {
                        UnionLoginService.this.webViewProxy.setAcceptCookie(b);
                        SdkConfig.log("setAcceptCookie finish");
                    } else {
                        CookieManager.getInstance().setAcceptCookie(b);
                    }

                }

                public void setCookie(String s, String s1) {
                    SdkConfig.log("setCookie url:" + s);
                    SdkUtils.setCookie(s, s1);
                }

                public String getCookie(String s) {
                    SdkConfig.log("getCookie");
                    String cookie = null;
                    if (UnionLoginService.this.webViewProxy != null) {
                        SdkConfig.log("getCookie finish");
                        cookie = UnionLoginService.this.webViewProxy.getCookie(s);
                    } else {
                        cookie = CookieManager.getInstance().getCookie(s);
                    }

                    return cookie;
                }

                public void flush() {
                    SdkConfig.log("flush");
                    if (UnionLoginService.this.webViewProxy != null) {
                        UnionLoginService.this.webViewProxy.flush();
                        SdkConfig.log("flush finish");
                    } else {
                        CookieManager cookieManager = CookieManager.getInstance();
                        // CookieManager.flush exists only from API 21, so on older versions the
                        // fallback does nothing.
                        if (Build.VERSION.SDK_INT >= 21) {
                            cookieManager.flush();
                        }
                    }

                }

                public void removeSessionCookie() {
                    if (UnionLoginService.this.webViewProxy != null) {
                        UnionLoginService.this.webViewProxy.removeSessionCookie();
                    } else {
                        CookieManager.getInstance().removeSessionCookie();
                    }

                }

                public void removeAllCookie() {
                    if (UnionLoginService.this.webViewProxy != null) {
                        UnionLoginService.this.webViewProxy.removeAllCookie();
                    } else {
                        CookieManager.getInstance().removeAllCookie();
                    }

                }

                public void removeExpiredCookie() {
                    if (UnionLoginService.this.webViewProxy == null) {
                        CookieManager.getInstance().removeExpiredCookie();
                    } else {
                        UnionLoginService.this.webViewProxy.removeExpiredCookie();
                    }

                }
            });
            SdkConfig.log("LoginService setWebViewProxy finish");
        }

    }

    public String getClientId() {
        return SdkUtils.getClientId();
    }

    public String getVersion() {
        return "0.1.4";
    }

    /**
     * Gives false when no LoginService is available, instead of failing.
     */
    public boolean isLoginUrl(String url) {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        return loginService != null ? loginService.isLoginUrl(url) : false;
    }

    public boolean isLogoutUrl(String url) {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        return loginService != null ? loginService.isLogoutUrl(url) : false;
    }
}
