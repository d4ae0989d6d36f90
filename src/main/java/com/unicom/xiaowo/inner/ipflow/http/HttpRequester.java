/*
 * Posts a JSON envelope over HttpURLConnection and returns the raw response stream. request turns
 * the header and body parameter sets into {"header":…,"body":…} via buildRequestJson and passes
 * that text to post, which blocks until the server answers.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.unicom.xiaowo.inner.ipflow.support.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {
	
	private static final String TAG = HttpRequester.class.getSimpleName();

    public static String buildRequestJson(RequestParams headerParam,
            RequestParams bodyParam) {
        JSONObject requestJson = new JSONObject();
        // A null parameter set makes toJson return null, and org.json's put then drops that key,
        // so the output lacks "header" or "body" instead of holding a null value.
        try {
            requestJson.put("header", toJson(headerParam));
            requestJson.put("body", toJson(bodyParam));           
            
        } catch (JSONException e) {
        }
        return requestJson.toString();
    }

    public static JSONObject toJson(RequestParams params) {
        JSONObject json = params == null ? null : new JSONObject();
        if (json == null) {
            return null;
        }

        // Pairs are read by index, and a later duplicate key overwrites an earlier one. A pair
        // that JSONObject rejects is skipped while the rest are still added.
        for (int i = 0; i < params.size(); i++) {
            try {
                json.put(params.getKey(i), params.getValue(i));
            } catch (JSONException e) {
            }
        }

        return json;
    }

    /**
     * Blocks the calling thread for up to the connect and read timeouts; RequestThread calls it
     * from its own worker thread.
     */
    public InputStream request(String requestUrl,
            RequestParams headerParam, RequestParams bodyParam, String token ,String phoneNum, int subPhone) throws IOException {
    	
        String requestContent = buildRequestJson(headerParam, bodyParam);

        return post(requestUrl, requestContent,token,phoneNum,subPhone);
    }

    public InputStream post(String postUrl, String content, String token ,String phoneNum, int subPhone) throws IOException {
        SdkLogger.debug("request url: " + postUrl);
        SdkLogger.debug("request params: " + content);
		
		URL url = new URL(postUrl);
		url.openConnection();
		HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();
		urlcon.setDoInput(true);
		urlcon.setDoOutput(true);
		urlcon.setConnectTimeout(30000);
		urlcon.setReadTimeout(30000);
		urlcon.setRequestProperty("Content-Type", "text/json;charset=utf-8");
		// The length header counts UTF-8 bytes, not characters: for "ab中" that is 2 + 3 = 5.
		byte[] contentBytes = content.getBytes("UTF-8");
		urlcon.setRequestProperty("Content-Length", Integer.toString(contentBytes.length));
		urlcon.setUseCaches(false);
		
		DataOutputStream printout = new DataOutputStream(
				urlcon.getOutputStream());
		printout.write(contentBytes);
		printout.flush();
		printout.close();
		InputStream inStream = null;
		int responseCode = 0;
		// getResponseCode waits for the server's reply after the body has been fully written and
		// the stream closed.
		responseCode = urlcon.getResponseCode();
		
		// Only HTTP 200 yields a stream, which the caller must read and close. Any other status
		// returns null, while connection and I/O errors propagate as IOException.
		if (responseCode == 200) {
			inStream = urlcon.getInputStream();
		} 
		
		if (inStream == null) {
            return null;
        }		
		return inStream;
    }
}
