/*
 * Sends one form-encoded POST and returns the whole reply as UTF-8 text. request builds the body
 * from the map, opens the connection, writes the body and reads the normal or the error stream.
 * Any exception is logged and turned into null. The connection is disconnected in finally once it
 * has been opened.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.http;

import android.content.Context;

import com.android.moblie.zmxy.antgroup.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts a credit request: the url carries the plain fields, the form body the cipher fields
 * (params, sign, encrypted_key). Returns the reply body, or null when the call fails.
 */
public class CreditHttpClient {

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds (30 s).
     */
    private static final int TIMEOUT = 30000;

    public String request(Context context, String url, Map<String, String> body) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            if (body != null) {
                for (Map.Entry<String, String> entry : body.entrySet()) {
                    // A null value drops the whole pair, key included, so the server sees the
                    // field as absent. An empty value still sends "key=".
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // The separator goes only between pairs: for {a=1, b=null, c=2} the body is
                    // a=1&c=2. Keys are written as they are; only values are URL-encoded.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(entry.getKey()).append('=').append(CreditSdkConfig.urlEncode(entry.getValue()));
                }
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // A status of 400 or above reads the error stream, so an error page comes back as
            // text. Null is returned only when there is no stream.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            Logger.get().e("CreditHttpClient", "request failed: " + e.toString());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
