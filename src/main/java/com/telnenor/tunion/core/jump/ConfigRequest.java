/*
 * Loads remote configuration and stores it in the shared ConfigStore. The constructor sends the
 * request with method code 1 and the given JSON body, which callers build with buildParams or
 * buildAppParams. The private callback applies the "abtest" object through SdkUtils and saves it,
 * together with its loginService and jumpService strings. A missing abtest or a network error
 * clears the store instead. TUnionJumpServiceImpl later reads jumpService back from the store to
 * choose its app-link mode.
 */
package com.telnenor.tunion.core.jump;

import android.content.Context;
import android.text.TextUtils;

import com.telnenor.tunion.core.coreservice.net.NetContext;
import com.telnenor.tunion.core.coreservice.net.listener.ResponseListener;
import com.telnenor.tunion.core.coreservice.net.http.AuthFailureError;
import com.telnenor.tunion.core.coreservice.net.http.NetworkError;
import com.telnenor.tunion.core.coreservice.net.request.AliMMEntity;
import com.telnenor.tunion.core.coreservice.net.request.BaseMMEntity;
import com.telnenor.tunion.core.coreservice.net.request.JsonObjectRequest;
import com.telnenor.tunion.core.util.ClientInfo;
import com.telnenor.tunion.core.util.ConfigStore;
import com.telnenor.tunion.core.util.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigRequest extends JsonObjectRequest {

    ClientInfo appInfo;
    AliMMEntity entity;

    /**
     * Keeps entity only when it is an AliMMEntity; any other type, or null, is replaced by a new
     * empty AliMMEntity, so the field is never null after construction.
     */
    public ConfigRequest(Context application, BaseMMEntity entity, ClientInfo info,
            String url, JSONObject params) {
        super(1, url, params, new ConfigCallback(application));
        this.appInfo = info;
        if (entity instanceof AliMMEntity) {
            this.entity = (AliMMEntity) entity;
        }
        if (this.entity == null) {
            this.entity = new AliMMEntity();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        return headers;
    }

    /**
     * The "aliapp" key is always present and holds "" when ClientInfo has none; mcid and appkey
     * are added only when non-empty. Example: aliapp null, mcid "m1", no app key gives
     * {"aliapp":"","mcid":"m1"}.
     */
    public static JSONObject buildAppParams(ClientInfo info) {
        Map<String,String> params = new HashMap<String, String>();
        String aliapp = info.getAliApp();
        if (!TextUtils.isEmpty(aliapp)) {
            params.put("aliapp", aliapp);
        } else {
            params.put("aliapp", "");
        }
        if (!TextUtils.isEmpty(info.getMcid())) {
            params.put("mcid", info.getMcid());
        }
        if (!TextUtils.isEmpty(NetContext.getInstance().getAppKey())) {
            params.put("appkey", NetContext.getInstance().getAppKey());
        }
        return new JSONObject(params);
    }

    public static JSONObject buildParams(ClientInfo info) {
        return buildAppParams(info);
    }

    private static class ConfigCallback extends ResponseListener {

        public Context appContext;
        public ConfigCallback(Context context) {
            // Holds the application context rather than the caller's context, so a pending request
            // does not keep an Activity alive; a null context fails here.
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void onResponse(JSONObject response) {
            // optJSONObject yields null when the key is absent or is not an object, which selects
            // the clearing branch below.
            JSONObject abtest = response.optJSONObject("abtest");
            if (this.appContext != null) {
                // Runs even when abtest is null, so SdkUtils receives the null as well.
                SdkUtils.applyAbTest(this.appContext, "http://taobao.com",abtest);
            }
            if(abtest != null) {
                ConfigStore.getInstance().put("abtest", abtest.toString());
                ConfigStore.getInstance().put("loginService", abtest.optString("loginService"));
                ConfigStore.getInstance().put("jumpService", abtest.optString("jumpService"));
            } else {
                // Clears the whole store, not only the three keys written above.
                ConfigStore.getInstance().clear();
            }
        }

        @Override
        public void onErrorResponse(NetworkError error) {
            // The error path gives the same outcome as a reply without abtest: the store is
            // emptied and a null abtest is applied.
            ConfigStore.getInstance().clear();
            SdkUtils.applyAbTest(this.appContext, "http://taobao.com", null);
        }

    }

}
