package com.telnenor.tunion.core.util;

import java.lang.reflect.Method;

/**
 * Calls on a host WebView of any kind (the system WebView or another engine's), found by method
 * name, since the SDK only sees it as a generic object.
 */
public class WebViewUtils {

    /**
     * The WebView's settings object, or null when there is none.
     */
    public static <T> Object getSettings(T webView) {
        return invoke(webView, "getSettings");
    }

    /**
     * Takes a WebView or its settings object; null when neither gives a user agent.
     */
    public static <T> String getUserAgent(T target) {
        if (target == null) {
            return null;
        }
        Object settings = hasMethod(target, "getUserAgentString") ? target : getSettings(target);
        Object ua = invoke(settings, "getUserAgentString");
        return ua instanceof String ? (String) ua : null;
    }

    public static <T> void refresh(T webView) {
        invoke(webView, "reload");
    }

    static Object invoke(Object target, String name, Object... args) {
        if (target == null) {
            return null;
        }
        try {
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    return method.invoke(target, args);
                }
            }
        } catch (Exception e) {
            SdkConfig.logException(e, "WebViewUtils." + name);
        }
        return null;
    }

    private static boolean hasMethod(Object target, String name) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
