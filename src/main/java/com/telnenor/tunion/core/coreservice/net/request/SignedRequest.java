/*
 * A GET request that computes a URL-encoded signature when it is built, from the client settings,
 * the entity's unb and muid, the time in seconds and a random nonce. It parses the response body
 * into a JSONObject. The entity is kept only when it is an AliMMEntity.
 */
package com.telnenor.tunion.core.coreservice.net.request;

import android.text.TextUtils;

import com.telnenor.tunion.core.coreservice.net.NetContext;
import com.telnenor.tunion.core.coreservice.net.http.AuthFailureError;
import com.telnenor.tunion.core.coreservice.net.http.NetworkResponse;
import com.telnenor.tunion.core.coreservice.net.http.Response;
import com.telnenor.tunion.core.coreservice.net.http.VolleyError;
import com.telnenor.tunion.core.coreservice.net.http.toolbox.HttpHeaderParser;
import com.telnenor.tunion.core.coreservice.net.http.toolbox.JsonRequest;
import com.telnenor.tunion.core.coreservice.net.listener.ResponseListener;
import com.telnenor.tunion.core.util.ClientInfo;
import com.telnenor.tunion.core.util.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequest extends JsonRequest<JSONObject> {

    /**
     * Stays empty when buildSignature fails, since that method returns an empty string on any
     * exception.
     */
    String signature = "";
    Map<String, String> headers;
    AliMMEntity mmEntity;


    public SignedRequest(BaseMMEntity mmEntity, String uri, ResponseListener listener){

        // 0 = GET
        super(0, uri, null, listener, listener);
        this.signature = buildSignature(mmEntity, uri);
        if (mmEntity instanceof AliMMEntity){
            this.mmEntity = (AliMMEntity) mmEntity;
        }
    }

    @Override
    public Map<String,String> getHeaders() throws AuthFailureError{
        return super.getHeaders();
    }

    /**
     * The body is decoded with the charset from the response headers. An unsupported charset or
     * invalid JSON becomes an error response instead of throwing.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new VolleyError(e));
        } catch (JSONException je) {
            result = Response.error(new VolleyError(je));
        }
        return result;
    }

    /**
     * Joins, with commas: uri, muid, unb, utdid, appKey, ip, an empty token slot, seconds and
     * nonce. An empty unb or muid stays as an empty field so the positions hold. Any exception,
     * for example from a null entity, is logged and yields an empty string.
     */
    public static String buildSignature(BaseMMEntity mmEntiry, String uri){
        try{
            ClientInfo settings = NetContext.getInstance().getSettings();
            String utdid = settings.getUtdid();
            String appKey = settings.getAppKey();
            String ip = settings.getIp();
            String unb = TextUtils.isEmpty(mmEntiry.unb) ? "" : mmEntiry.unb;
            String muid = TextUtils.isEmpty(mmEntiry.muid) ? "" : mmEntiry.muid;

            // Whole seconds, so 12345678 ms gives 12345.
            final long currentTime = System.currentTimeMillis() / 1000;
            byte[] bs = new byte[4];
            Random random = new Random();
            // Example: bytes 0x01, 0x02, 0x03, 0x04 give nonse 0x04030201. Masking with 0xFF keeps
            // negative bytes from spreading sign bits.
            random.nextBytes(bs);
            // 四个随机字节按小端拼成一个 int
            int nonse = (int) ((bs[0] & 0x000000FFL) |
                    ((bs[1] & 0x000000FFL) << 8) |
                    ((bs[2] & 0x000000FFL) << 24) >>> 8 |
                    ((bs[3] & 0x000000FFL) << 24));
            String ssoToken = "";
            // URL encoding turns the commas into %2C, so the whole string travels as one value.
            return URLEncoder.encode(String.format("%s,%s,%s,%s,%s,%s,%s,%d,%d", uri, muid, unb, utdid, appKey, ip, ssoToken, currentTime, nonse), "UTF-8");

        }catch (Exception e){
            SdkConfig.logException(e, "");
        }
        return "";
    }

}
