package com.telnenor.tunion.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.taobao.applink.TBAppLinkSDK;
import com.taobao.applink.exception.TBAppLinkException;
import com.taobao.applink.param.TBURIParam;
import com.telnenor.tunion.core.common.Constants2;
import com.telnenor.tunion.core.coreservice.net.NetContext;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Helpers of the jump and login services: cookies, the WebView user agent, and opening a URL in a
 * WebView, by app link or by an intent.
 */
public class SdkUtils {

    /**
     * Added to the host WebView's user agent so that pages know the SDK is present.
     */
    public static final String USER_AGENT_SUFFIX = "TUnionSDK/0.1.0(android) AliApp(ET/0.1.0)";

    /**
     * True once the network context is initialised (TUnionSDK.asyncInit has run).
     */
    public static boolean isReady() {
        return NetContext.getInstance().isInitialized();
    }

    public static String getClientId() {
        if (!isReady()) {
            return null;
        }
        ClientInfo info = NetContext.getInstance().getSettings();
        return info != null ? info.getUtdid() : null;
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Login and logout pages are never converted.
     */
    public static boolean isExcludedUrl(String url) {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        return loginService != null && (loginService.isLoginUrl(url) || loginService.isLogoutUrl(url));
    }

    /**
     * The cookies of the shop domain, as one "a=b; c=d" string.
     */
    public static String getCookie(Context context) {
        ensureCookieSync(context);
        return CookieManager.getInstance().getCookie(Constants2.TAOBAO_URL);
    }

    public static void setCookie(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }

    public static void syncCookies(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().flush();
        } else {
            ensureCookieSync(context).sync();
        }
    }

    private static CookieSyncManager ensureCookieSync(Context context) {
        return CookieSyncManager.createInstance(context.getApplicationContext());
    }

    /**
     * Hands the config's "abtest" object to the pages of the url's domain as the "sdk_param"
     * cookie; a null abtest expires that cookie.
     */
    public static void applyAbTest(Context context, String url, JSONObject abtest) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String host = Uri.parse(url).getHost();
        String attributes = "; path=/" + (TextUtils.isEmpty(host) ? "" : "; domain=." + host);
        try {
            if (abtest != null) {
                setCookie(url, Constants2.SDK_PARAM_KEY + "=" + URLEncoder.encode(abtest.toString(), "UTF-8") + attributes);
            } else {
                setCookie(url, Constants2.SDK_PARAM_KEY + "=" + attributes + "; expires=Thu, 01 Jan 1970 00:00:00 GMT");
            }
            syncCookies(context);
        } catch (Exception e) {
            SdkConfig.logException(e, "applyAbTest");
        }
    }

    /**
     * Adds USER_AGENT_SUFFIX to the WebView's user agent, once.
     */
    public static <T> void setUserAgent(T webView) {
        Object settings = WebViewUtils.getSettings(webView);
        String userAgent = WebViewUtils.getUserAgent(settings);
        if (settings == null || (userAgent != null && userAgent.contains(USER_AGENT_SUFFIX))) {
            return;
        }
        String newAgent = TextUtils.isEmpty(userAgent) ? USER_AGENT_SUFFIX : userAgent + " " + USER_AGENT_SUFFIX;
        WebViewUtils.invoke(settings, "setUserAgentString", newAgent);
    }

    /**
     * Makes a host WebView ready for the SDK's pages before its first use.
     */
    public static <T> void prepareTarget(T webView) {
        setUserAgent(webView);
    }

    /**
     * Loads the URL into the given WebView; without one, an app that views the URL is started.
     */
    public static <T> void openUrl(Context context, String url, T webView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (webView != null) {
            WebViewUtils.invoke(webView, "loadUrl", url);
            return;
        }
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                SdkConfig.logException(e, "openUrl " + url);
            }
        }
    }

    /**
     * Opens the URL in the shop app. Throws when no app takes it, so that the caller falls back
     * to openUrl. backUrl names the app to return to; the app link parameter carries only the
     * URL.
     */
    public static void openAppLink(Context context, String url, String backUrl) throws TBAppLinkException {
        if (!TBAppLinkSDK.getInstance().jumpTBURI(context, new TBURIParam(url))) {
            throw new TBAppLinkException("no app opens " + url);
        }
    }

    public static void openByAppLink(Context context, String url, String backUrl) throws TBAppLinkException {
        openAppLink(context, url, backUrl);
    }
}
