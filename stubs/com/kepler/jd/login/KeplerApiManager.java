// Stand-in for the JD Kepler SDK (com.kepler.jd.login.KeplerApiManager). The goods page opens in the
// device browser at JD's item URL; the application context is the running application's.
package com.kepler.jd.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class KeplerApiManager {
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();
    private Context context;

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public Context getApplicatonContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return context;
    }

    public void openItemDetailsWebViewPage(String skuId, Object attachParameter) {
        Context context = getApplicatonContext();
        if (context == null) {
            throw new IllegalStateException("no application context");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://item.m.jd.com/product/" + Uri.encode(skuId) + ".html"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
