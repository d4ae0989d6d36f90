/*
 * Checks proxy availability by POSTing the general client param as the form field clientParam to
 * ProxyConfig.wspxCheckUrl. A reply whose returnCode is 1 carries a nested content object giving
 * the available state and expiry duration; its optional fields are copied into
 * Proxy.getGeneralState(), the auth step runs, re-auth follows when generalFlag is 1, and the auth
 * schedule starts before the listener hears onSuccess(state, duration). Any other return code or a
 * JSON error reaches onFailure; other exceptions and errors end the call without notifying the
 * listener.
 */
package com.tm.sdk.job;

import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.ProxyConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WspxAvailableTask extends BaseJob {
    private static final String TAG = "generalCheckWspxAvailableJob";

    // task callback
    public interface WspxAvailableCallback {
        void onFailure();

        void onSuccess(int state, long duration);
    }

    // monitor state change
    private WspxAvailableCallback listener;

    public WspxAvailableTask() {
        super(WspxAvailableTask.class.getSimpleName());
    }

    @Override
    public final String getUrl() {
        return ProxyConfig.wspxCheckUrl;
    }

    @Override
    protected final void onError(int error, String msg) {

        if (listener != null) {
            listener.onFailure();
        }
    }

    public final void setListener(WspxAvailableCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final void onSuccess(String result) {
        try {
            JSONObject resultObj = new JSONObject(result);
            // A missing returnCode stays 0, which is handled as failure like every value other
            // than 1.
            int code = 0;
            if (resultObj.has("returnCode")) {
                code = resultObj.getInt("returnCode");
            }
            if (code != 1) {
                if (listener != null) {
                    listener.onFailure();
                }
            } else {
                // content is a JSON string nested inside the outer object, so it is parsed a
                // second time; available and expired are required, and a missing one throws before
                // any state is written.
                JSONObject content = new JSONObject(resultObj.getString("content"));
                int state = content.getInt("available");
                long duration = content.getLong("expired");

                // Each optional field is written only when present and non-null, so absent keys
                // leave stored values untouched; a JSON error partway through keeps the fields
                // already written and still reports failure.
                if (!content.isNull("simStatus")) {
                    int simSt = content.getInt("simStatus");
                    Proxy.getGeneralState().setSimStatus(simSt);
                }

                if (!content.isNull("microRegCode")) {
                    String microRegCode = content.getString("microRegCode");
                    Proxy.getGeneralState().setMicroRegCode(microRegCode);
                }

                if (!content.isNull("microIspCode")) {
                    String microIspCode = content.getString("microIspCode");
                    Proxy.getGeneralState().setMicroIspCode(microIspCode);
                }

                if (!content.isNull("isXiaowo")) {
                    int isXiaowo = content.getInt("isXiaowo");
                    Proxy.getGeneralState().setIsXiaowo(isXiaowo);
                }
                if (!content.isNull("cpOrderUrl")) {
                    String cpOrderUrl = content.getString("cpOrderUrl");
                    Proxy.getGeneralState().putString("generalCpOrderUrl", cpOrderUrl);
                }
                if (!content.isNull("xiaowoAuthAlways")) {
                    int xiaowoAuthAlways = content.getInt("xiaowoAuthAlways");
                    Proxy.getGeneralState().putInt("generalXiaowoAuthAlways", xiaowoAuthAlways);
                }
                if (!content.isNull("xiaowoAuthFreq")) {
                    long xiaowoAuthFreq = content.getLong("xiaowoAuthFreq");
                    Proxy.getGeneralState().putLong("generalXiaowoAuthFreq", xiaowoAuthFreq);
                }
                //小沃默认的定购地址
                if (!content.isNull("xiaowoOrderUrl")) {
                    String defaultOrderUrl = content.getString("xiaowoOrderUrl");
                    Proxy.getGeneralState().putString("generalDefaultXiaowoOrderUrl", defaultOrderUrl);
                }
                //小沃默认的计费地址
                if (!content.isNull("xiaowoFlowUrl")) {
                    String defaultFlowUrl = content.getString("xiaowoFlowUrl");
                    Proxy.getGeneralState().putString("generalDefaultXiaowoFlowUrl", defaultFlowUrl);
                }
                //小沃的服务商分配的 ID
                if (!content.isNull("cpID")) {
                    String cpID = content.getString("cpID");
                    Proxy.getGeneralState().setCpId(cpID);
                }
                //小沃的 App ID
                if (!content.isNull("appID")) {
                    String appID = content.getString("appID");
                    Proxy.getGeneralState().setAppId(appID);
                }
                //小沃的AppKey
                if (!content.isNull("appKey")) {
                    String appKey = content.getString("appKey");
                    Proxy.getGeneralState().putString("generalXiaowoAppKey", appKey);
                }
                //获取 css 的 dsHost 地址
                if (!content.isNull("dsHost")) {
                    String value = content.getString("dsHost").trim();
                    if (value.length() > 0 && value.charAt(value.length() - 1) == '/') {
                        value = value.substring(0, value.length() - 1);
                    }

                    // 如果不是以 http:// 或者 https:// 开头，则忽略
                    if (value.startsWith("http://")
                            || value.startsWith("https://")) {
                        // A value without either prefix is dropped, so any host stored earlier
                        // stays in place.
                        Proxy.getGeneralState().putString("generalDsHost", value);
                    }
                }

                //获取 pms 的 pmsHost 地址
                if (!content.isNull("pmsHost")) {
                    String value = content.getString("pmsHost").trim();
                    if (value.length() > 0 && value.charAt(value.length() - 1) == '/') {
                        value = value.substring(0, value.length() - 1);
                    }

                    // 如果不是以 http:// 或者 https:// 开头，则忽略
                    if (value.startsWith("http://")
                            || value.startsWith("https://")) {
                        Proxy.getGeneralState().putString("generalPmsHost", value);
                    }
                }

                //获取 blackList
                if (!content.isNull("sysBlackList")) {
                    JSONArray value = content.getJSONArray("sysBlackList");
                    // The array is stored as its JSON text under one key, not as separate entries.
                    Proxy.getGeneralState().putString("generalSysBlackList", value.toString());
                }

                // Called after the fields above are stored, so this run sees the ids, keys and
                // URLs from this reply.
                Proxy.doXiaowoAuth();

                if (Proxy.getGeneralState().getInt("generalFlag", 0) == 1) {
                    // Re-auth depends on a stored generalFlag of 1; nothing in this reply sets
                    // that flag.
                    Proxy.doXiaowoReauth();
                }

                //访问间隔计时启动
                Proxy.startSchedualXiaowoAuth();

                if (listener != null) {
                    // Success is reported only after both auth calls and the scheduling return
                    // without throwing.
                    listener.onSuccess(state, duration);
                }
            }
        } catch (JSONException e) {
            // Only JSON errors notify failure; exceptions from the auth calls or state writes fall
            // into the catches below and the listener hears nothing.
            if (listener != null) {
                listener.onFailure();
            }
        } catch (Exception e) {

        } catch (Throwable t) {

        }
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final HttpEntity getEntity() {
        HttpEntity entity = null;

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The general client param is the only field; a failure leaves entity null.
            params.add(new BasicNameValuePair("clientParam", Proxy.getGeneralClientParam()));

            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (Exception e) {

        }

        return entity;
    }
}
