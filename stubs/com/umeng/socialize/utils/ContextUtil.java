// Stand-in for Umeng Share (socialize 6.x): com.umeng.socialize.utils.ContextUtil, the application context UMShareAPI.get was given.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context c) {
        if (c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    public static Context getContext() {
        return context;
    }
}
