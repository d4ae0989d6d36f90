// Stand-in for Taobao AppLink (com.taobao.applink.TBAppLinkSDK): jumpTBURI opens the URI with an
// ACTION_VIEW intent when an app takes it, and answers false otherwise.
package com.taobao.applink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.applink.exception.TBAppLinkException;
import com.taobao.applink.param.TBURIParam;

public class TBAppLinkSDK {
    public enum JumpFailedMode {
        NONE, OPEN_H5, DOWNLOAD_TAOBAO
    }

    private static final TBAppLinkSDK INSTANCE = new TBAppLinkSDK();
    private TBAppLinkParam param;
    private JumpFailedMode jumpFailedMode = JumpFailedMode.NONE;

    public static TBAppLinkSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, TBAppLinkParam param) {
        this.param = param;
    }

    public void setJumpFailedMode(JumpFailedMode mode) {
        jumpFailedMode = mode;
    }

    /**
     * The failed-jump mode set above is never read here: when no app takes the URI this only
     * returns false, while the SDK falls back to the web page or the Taobao download that the mode
     * names.
     */
    public boolean jumpTBURI(Context context, TBURIParam uriParam) throws TBAppLinkException {
        if (param == null) {
            throw new TBAppLinkException("TBAppLinkSDK not initialised");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriParam.getUri()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
