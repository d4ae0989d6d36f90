// Stand-in for Umeng Share (socialize 6.x): com.umeng.socialize.UMShareAPI. No platform SDK is present, so
// authorization always fails; isInstall asks the package manager for the platform's client.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (activity == null || platform == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Unlike Umeng Share, which starts platform authorization, this only reports onError.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, 0, new IllegalStateException("no " + platform + " SDK in this build"));
        }
    }

    /**
     * Empty here, while Umeng Share forwards the result to the platform.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
