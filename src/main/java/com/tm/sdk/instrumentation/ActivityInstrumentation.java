/*
 * Wraps Activity.setContentView so that the proxy's webview support and then proxy startup run
 * before the layout resource is set.
 */
package com.tm.sdk.instrumentation;

import android.app.Activity;

import com.tm.sdk.proxy.Proxy;

public class ActivityInstrumentation {
    public static void setContentView(Activity activity, int layoutResID) {
        Proxy.supportWebview(activity);
        Proxy.start(activity);
        activity.setContentView(layoutResID);
    }
}
