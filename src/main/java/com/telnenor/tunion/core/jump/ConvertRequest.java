package com.telnenor.tunion.core.jump;

import android.text.TextUtils;

import com.telnenor.tunion.core.common.ParamKeys;
import com.telnenor.tunion.core.coreservice.net.listener.ResponseListener;
import com.telnenor.tunion.core.coreservice.net.request.AliMMEntity;
import com.telnenor.tunion.core.coreservice.net.request.JsonObjectRequest;
import com.telnenor.tunion.core.util.ClientInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a page URL with the app and promotion parameters; the answer's "url" is the converted
 * address to open.
 */
public class ConvertRequest extends JsonObjectRequest {

    ClientInfo appInfo;

    public ConvertRequest(ClientInfo appInfo, String url, JSONObject params, ResponseListener listener) {
        // 1 = POST
        super(1, url, params, listener);
        this.appInfo = appInfo;
    }

    /**
     * The app parameters of ConfigRequest, plus the entity's adzoneid, subpid and unid when not
     * empty and every ext entry (the URL under "url"). A null entity gives the app parameters
     * only.
     */
    public static JSONObject buildParams(ClientInfo info, AliMMEntity entity) {
        JSONObject params = ConfigRequest.buildAppParams(info);
        if (entity == null) {
            return params;
        }
        try {
            putIfNotEmpty(params, ParamKeys.ADZONE_ID_KEY, entity.adzoneid);
            putIfNotEmpty(params, ParamKeys.SUBPID_KEY, entity.subpid);
            putIfNotEmpty(params, ParamKeys.UNID_KEY, entity.unid);
            if (entity.ext != null) {
                for (Map.Entry<String, String> item : entity.ext.entrySet()) {
                    params.put(item.getKey(), item.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private static void putIfNotEmpty(JSONObject params, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
