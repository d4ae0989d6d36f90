/*
 * Asks the server for a script update with a POST to the ds host's updateAction path, sending the
 * app package name and the platform as a JSON body. The reply is triple-DES decrypted, logged,
 * parsed as JSON, and its actionVersion is written encrypted into the saved-state store when both
 * jsAction and actionVersion are non-empty. Instances come only from the private constructor,
 * which takes the store that receives the version.
 */
package com.tm.sdk.job;

import android.text.TextUtils;

import com.tm.core.base.DeviceInfo;
import com.tm.core.base.Logger2;
import com.tm.sdk.config.AppConfig2;
import com.tm.sdk.config.DeviceState;
import com.tm.sdk.proxy.ProxyManager;
import com.tm.sdk.proxy.SavedStateStore;
import com.tm.sdk.utils.ProxyConfig;
import com.tm.sdk.utils.TripleDesUtil;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js更新类
 */
public class JsUpdateJob extends BaseJob {
    private static final String TAG = "JsUpdateJob";
    /**
     * Receives actionVersion from a successful reply; it is supplied at construction and never
     * reassigned.
     */
    private final SavedStateStore settings;
    //请求监听
    private DeviceInfo jsListener;

    private void setJsListener(DeviceInfo jsListener) {
        this.jsListener = jsListener;
    }

    private JsUpdateJob(SavedStateStore settings) {
        super(JsUpdateJob.class.getSimpleName());

        this.settings = settings;

    }

    @Override
    protected final String getUrl() {
        return ProxyConfig.getDsHost() + "/frontoffice/updateAction";
    }

    @Override
    protected final void onError(int error, String msg) {
        if (jsListener != null) {
        }
    }

    @Override
    protected final void onSuccess(String result) {
        try {
            // The whole response body is ciphertext; a decrypt failure falls to the generic
            // Exception catch and is only logged.
            String decryptText = TripleDesUtil.decrypt("YOUR_RESPONSE_KEY", result);
            Logger2.debug(TAG, "human readable response: " + decryptText);


            if (decryptText != null) {
                // Whitespace-only plaintext is ignored, so the JSON parse below never sees it.
                if (TextUtils.isEmpty(decryptText.trim())) {
                } else {
                    JSONObject resultObj = new JSONObject(decryptText);
                    // getString throws JSONException when either key is missing, which skips the
                    // store and logs through the first catch; a present but empty value reaches
                    // the emptiness check instead.
                    String jsAction = resultObj.getString("jsAction");
                    String actionVersion = resultObj.getString("actionVersion");
                    if (TextUtils.isEmpty(jsAction) || TextUtils.isEmpty(actionVersion)) {
                    } else {
                        // Only actionVersion is persisted; jsAction is checked for emptiness but
                        // not stored.
                        settings.putEncryptedString("actionVersion", actionVersion);
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "failed to parse json response: " + e.getMessage());
        } catch (Exception e) {
            Logger2.error(TAG, "failed to decode response: " + e.getMessage());
        }
    }

    @Override
    protected final String getMethod() {
        return "POST";
    }

    @Override
    protected final HttpEntity getEntity() {
        HttpEntity entity = null;

        AppConfig2 appConfig = ProxyManager.getAppConfig();


        // This local shadows the field of the same name and is used here only for the platform.
        DeviceState settings = ProxyManager.getSimInfo();
        try {
            JSONObject body = new JSONObject();
            body.put("packageName", appConfig.getPackageName());
            body.put("platform", settings.getPlatform());

            Logger2.debug(TAG, "jsUpdata request: " + body.toString());
            // Any failure while building the body leaves entity null, and that null is returned.
            entity = new StringEntity(body.toString(), "UTF-8");
        } catch (Exception e) {
        }
        return entity;
    }
}
