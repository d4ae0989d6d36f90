/*
 * Turns a URL into a converted link and opens the result. jump fills a JumpCallback with the
 * original URI, the app-link flag and the target extra. It then queues a ConvertRequest on
 * NetContext's HTTP service and returns at once. When the reply arrives, the callback opens the
 * converted URL, or falls back to the original URI if the reply has no usable url or the request
 * fails. isValidJumpUrl is the static check that TUnionJumpServiceImpl uses to decide whether this
 * convert step happens at all.
 */
package com.telnenor.tunion.core.jump;

import android.content.Context;
import android.text.TextUtils;

import com.telnenor.tunion.core.constants.UrlConstants;
import com.telnenor.tunion.core.coreservice.net.NetContext;
import com.telnenor.tunion.core.coreservice.net.listener.ResponseListener;
import com.telnenor.tunion.core.coreservice.net.http.NetworkError;
import com.telnenor.tunion.core.coreservice.net.request.AliMMEntity;
import com.telnenor.tunion.core.util.ClientInfo;
import com.telnenor.tunion.core.util.SdkUtils;
import com.telnenor.tunion.core.util.WebViewUtils;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.taobao.applink.TBAppLinkSDK;
import com.taobao.applink.exception.TBAppLinkException;
import com.taobao.applink.param.TBURIParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JumpLauncher {

    public Context context;
    public boolean appLinkEnabled;

    public JumpLauncher(Context context, boolean appLinkEnabled) {
        this.context = context;
        this.appLinkEnabled = appLinkEnabled;
    }

    /**
     * Drops the context and extra held by the callback in the callback field and forgets it; a
     * second call does nothing.
     */
    public void release() {
        if (callback != null) {
            callback.clear();
            callback = null;
        }
    }

    /**
     * Empty or excluded URLs fail. A supported URL with no extra passes, and any other URL with no
     * extra fails. With an extra, the URL must be supported and the extra's user agent must not be
     * excluded. Example: a supported URL with a null extra gives true, and an unsupported URL with
     * a null extra gives false.
     */
    public static <T> boolean isValidJumpUrl(String url, T extra) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }

        if (SdkUtils.isExcludedUrl(url)) {
            return false;
        }

        if (UrlConstants.isSupportedUrl(url) && null == extra) {
            return true;
        }

        if(null == extra) {
            return false;
        } else {
            // The user agent comes from the extra, so agent exclusion is only checked when an
            // extra is given.
            String userAgent = WebViewUtils.getUserAgent(extra);
            if (extra != null  && UrlConstants.isExcludedAgent(userAgent)) {
                return false;
            }

            if (!UrlConstants.isSupportedUrl(url) || UrlConstants.isExcludedAgent(userAgent)) {
                return false;
            }
        }

        return true;
    }

    /**
     * jump sets the public fields before queueing the request; clear() nulls context and extra,
     * after which the open calls receive null.
     */
    public static class JumpCallback<T> extends ResponseListener {

        public T extra;
        public boolean appLinkEnabled;
        public Context context;
        public String appLinkUrl;
        public String tbUri;

        public JumpCallback(Context context) {
            this.context = context;
        }

        public void clear() {
            this.context = null;
            this.extra = null;
        }

        @Override
        public void onResponse(JSONObject response) {
            String url = response.optString("url");
            if (!TextUtils.isEmpty(url)) {
                // A url shorter than 6 characters, such as "abc", is treated like a missing one
                // and falls back to tbUri.
                if (url.length() < 6) {
                    jumpToTbUri();
                    return;
                }
                try {
                    // With app link enabled the converted URL goes through the app-link SDK; a
                    // TBAppLinkException retries the same URL with openUrl.
                    if (appLinkEnabled) {
                        SdkUtils.openByAppLink(context, url, appLinkUrl);
                    } else {
                        SdkUtils.openUrl(context, url, extra);
                    }
                } catch (TBAppLinkException e) {
                    e.printStackTrace();
                    SdkUtils.openUrl(context, url, extra);
                }
            } else {
                jumpToTbUri();
            }
        }

        @Override
        public void onErrorResponse(NetworkError error) {
            jumpToTbUri();
        }

        /**
         * Does nothing when tbUri is empty. With app link enabled, a false result or an exception
         * from jumpTBURI opens tbUri with openUrl instead.
         */
        private void jumpToTbUri() {
            try {
                if (!TextUtils.isEmpty(tbUri)) {
                    if (appLinkEnabled) {
                        TBURIParam params = new TBURIParam(tbUri);
                        boolean result = TBAppLinkSDK.getInstance().jumpTBURI(context, params);
                        if(!result) {
                            SdkUtils.openUrl(context, tbUri, extra);
                        }
                    } else {
                        SdkUtils.openUrl(context, tbUri, extra);
                    }
                }
            } catch (TBAppLinkException e) {
                e.printStackTrace();
                SdkUtils.openUrl(context, tbUri, extra);
            }
        }
    }

    JumpCallback callback;
    /**
     * Always returns true, because the outcome arrives later through jumpCallback. An AliMMEntity
     * is built only when showParams is non-null, with ext {"url": tbUri}; otherwise buildParams
     * receives null.
     */
    public <T> boolean jump(String tbUri, String appLinkUrl,T extra, TUnionTradeShowParams showParams, ClientInfo appInfo) {
        JumpCallback<T> jumpCallback = new JumpCallback<T>(context.getApplicationContext());
        jumpCallback.appLinkEnabled = appLinkEnabled;
        jumpCallback.extra = extra;
        jumpCallback.appLinkUrl = appLinkUrl;
        jumpCallback.tbUri = tbUri;

        AliMMEntity mmEntity = null;
        if (showParams != null) {
            mmEntity = new AliMMEntity(showParams);
            Map<String, String> ext = new HashMap<String,String>();
            ext.put("url", tbUri);
            mmEntity.setExt(ext);
        }
        final ConvertRequest jsonRequest = new ConvertRequest(
                appInfo,
                "https://tunion-api.m.taobao.com/convert",
                ConvertRequest.buildParams(appInfo, mmEntity),
                jumpCallback
        );
        // Queues the request; the page opens from jumpCallback once the response or error arrives.
        NetContext.getInstance().getHttpService().add(jsonRequest);
        return true;
    }

}
