/*
 * Sets up networking and the app-link SDK, then opens trade pages. initSdk, also reached through
 * the four-argument init, initializes NetContext, copies its settings into appInfo and configures
 * TBAppLinkSDK. show checks its inputs, fills in default show params and prepares each target
 * once. It picks the app-link mode from the jumpService value that ConfigRequest stored. It then
 * either routes the URL through JumpLauncher's convert request or opens it directly. Setup and
 * show lock on the class object, so they are serialized across all instances.
 */
package com.telnenor.tunion.core.jump;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.telnenor.tunion.core.common.StateCache;
import com.telnenor.tunion.core.coreservice.net.NetContext;
import com.telnenor.tunion.core.util.ClientInfo;
import com.telnenor.tunion.core.util.ConfigStore;
import com.telnenor.tunion.core.util.SdkUtils;
import com.telnenor.tunion.sdk.ITUnionJumpService;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.telnenor.tunion.sdk.pages.TUnionTradeBasePage;
import com.taobao.applink.TBAppLinkParam;
import com.taobao.applink.TBAppLinkSDK;
import com.taobao.applink.exception.TBAppLinkException;

public class TUnionJumpServiceImpl implements ITUnionJumpService {


    TUnionTradeShowParams showParams;
    private boolean initialized = false;
    public ClientInfo appInfo;
    private int jumpMode = 2; // 0: no applink, 1: force applink, 2: caller's choice

    /**
     * Does no work; all setup happens in initSdk.
     */
    @Override
    public void init(Context context) {
    }

    public void initSdk(Context context, String appKey, String appName, String channel) {
        synchronized (TUnionJumpServiceImpl.class) {
            this.init(context);
            NetContext.getInstance().init(context, appKey, channel);
            appInfo = NetContext.getInstance().getSettings();
            TBAppLinkParam appLinkParam = new TBAppLinkParam(appKey, appName, "", "2");
            TBAppLinkSDK.getInstance().init(context, appLinkParam);
            TBAppLinkSDK.getInstance().setJumpFailedMode(TBAppLinkSDK.JumpFailedMode.NONE);
            initialized = true;
        }

    }

    /**
     * Releases only NetContext; appInfo, initialized and the app-link SDK setup are left as they
     * are.
     */
    public void reset() {
        NetContext.getInstance().release();
    }

    public void init(Context context, String appKey, String appName, String channel) {
        initSdk(context, appKey, appName, channel);
    }

    public void release() {
        reset();
    }

    @Override
    public <T> int show(Activity activity, boolean appLinkEnabled, T extra,
            TUnionTradeBasePage request,
            TUnionTradeShowParams showParams, String appLinkUrl) {

        // Result codes: -1 for a missing activity or request, -2 when the page yields no URL, and
        // 0 otherwise, including when the open is only queued.
        int errorCode = 0;
        if(null == activity || null == request) {
            errorCode = -1;
        } else {
            synchronized (TUnionJumpServiceImpl.class) {

                // A caller-supplied showParams object is kept and its adzoneid is filled in place
                // from NetContext when it is empty.
                this.showParams = showParams;
                if (this.showParams == null) {
                    this.showParams = new TUnionTradeShowParams();
                }
                if (TextUtils.isEmpty(this.showParams.adzoneid)) {
                    this.showParams.adzoneid = NetContext.getInstance().getAdzoneId();
                }

                if (null == this.appInfo) {
                    this.init(activity);
                }

                if (extra != null) {
                    // Targets are keyed by the string form of hashCode, so prepareTarget runs once
                    // per distinct hash value; two objects with equal hash codes share one entry.
                    String targetId = String.valueOf(extra.hashCode());
                    Boolean used = (Boolean)StateCache.getInstance().getStates().get(targetId);
                    if(used == null || !used.booleanValue()) {
                        SdkUtils.prepareTarget(extra);
                        StateCache.getInstance().put(targetId, true);
                    }
                }
                // Enables third-party cookies on a WebView target on API 21 and above.
                if (extra instanceof WebView && Build.VERSION.SDK_INT >= 21) {//for android5.0 + webview
                    CookieManager.getInstance().setAcceptThirdPartyCookies((WebView) extra,true);
                }

                // The mode is reset to 2 on every call and then parsed from the stored jumpService
                // string, with 2 as the fallback. "0" forces app link off and "1" forces it on.
                // "2", or any other number, keeps the caller's flag.
                jumpMode = 2;
                String jumpAbtest = ConfigStore.getInstance().get("jumpService");
                if (!TextUtils.isEmpty(jumpAbtest)) {
                    jumpMode = SdkUtils.parseInt(jumpAbtest, 2);
                }

                if (0 == jumpMode) {
                    appLinkEnabled = false;
                } else if (1 == jumpMode) {
                    appLinkEnabled = true;
                }


                String result = request.genOpenUrl();
                if(TextUtils.isEmpty(result)) {
                    errorCode = -2;
                } else {
                    // A URL that passes the check goes through the asynchronous convert request.
                    // Otherwise it is opened directly: when app link is enabled that is tried
                    // first, and openUrl is used on a TBAppLinkException.
                    boolean allowApplink = JumpLauncher.isValidJumpUrl(result, extra);
                    if (allowApplink) {
                        JumpLauncher launcher = new JumpLauncher(activity.getApplicationContext(), appLinkEnabled);
                        launcher.jump(result, appLinkUrl, extra, this.showParams, this.appInfo);
                    } else {
                        if (appLinkEnabled) {
                            try {
                                SdkUtils.openByAppLink(activity.getApplicationContext(), result, appLinkUrl);
                            } catch (TBAppLinkException e) {
                                SdkUtils.openUrl(activity.getApplicationContext(), result, extra);
                            }
                        } else {
                            SdkUtils.openUrl(activity.getApplicationContext(), result, extra);
                        }
                    }
                    errorCode = 0;
                }



            }
        }
        return errorCode;
    }
}
