/*
 * Builds a POST request that sends the user id and app key as JSON and turns the reply into a
 * token or an error code for a TUnionGetTokenCallBack. The TokenListener serves as both the result
 * listener and the error listener, and detachListener silences it so that a superseded request
 * cannot report.
 */
package com.telnenor.tunion.core.auth;

import android.text.TextUtils;

import com.telnenor.tunion.core.coreservice.net.NetContext;
import com.telnenor.tunion.core.coreservice.net.http.NetworkError;
import com.telnenor.tunion.core.coreservice.net.listener.ResponseListener;
import com.telnenor.tunion.core.coreservice.net.request.JsonObjectRequest;
import com.telnenor.tunion.sdk.TUnionGetTokenCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenRequest extends JsonObjectRequest {

    public TokenRequest(String url, JSONObject params, TUnionGetTokenCallBack callback) {
        // 1 = POST
        super(1, url, params, new TokenListener(callback));
    }

    /**
     * Empty or null values are left out, so with neither present the body is just an empty JSON
     * object.
     */
    public static JSONObject buildTokenParams(String userId){
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(userId)){
            params.put("userId", userId);
        }
        if (!TextUtils.isEmpty(NetContext.getInstance().getAppKey())){
            params.put("appkey", NetContext.getInstance().getAppKey());
        }

        return new JSONObject(params);
    }

    /**
     * Clearing the callback matters because the same listener was also registered as the error
     * listener with the base request. Nulling the field only stops deliverResponse, and its
     * fallback resultListener is unset for this constructor.
     */
    public void detachListener(){
        if (this.listener != null && this.listener instanceof TokenRequest.TokenListener){
            ((TokenRequest.TokenListener) this.listener).clearCallback();
        }
        this.listener = null;
    }

    private static class TokenListener extends ResponseListener {

        TUnionGetTokenCallBack callback;


        public TokenListener(TUnionGetTokenCallBack callback){
            this.callback = callback;
        }

        @Override
        public void onResponse(JSONObject response) {
            // A missing key or a JSON null gives -100, and so does an empty string, for example
            // {"token":""}.
            if (response.isNull("token")){
                if (this.callback != null){
                    this.callback.onFailure(-100, "Get Token error");
                }
            }else{
                String token = response.optString("token", null);
                if (TextUtils.isEmpty(token)){
                    if (this.callback != null){
                        this.callback.onFailure(-100, "Get Token error");
                    }
                }else{
                    if (this.callback != null){
                        this.callback.onSuccess(token);
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(NetworkError error) {
            if (this.callback != null){
                this.callback.onFailure(-1, "NETWORK error,try latter");
            }
        }

        public void clearCallback(){
            this.callback = null;
        }
    }
}
