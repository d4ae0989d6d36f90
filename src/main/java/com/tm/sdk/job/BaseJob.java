/*
 * Runs one HTTP exchange per run() call. It opens the url with 30 s connect and read timeouts. For
 * POST it asks the getEntity→getBody→buildEntity chain for a body. It then reads the reply and
 * sends it down either the onSuccess→onResponse path or the onError→onFailure path. An empty url,
 * a non-200 code or any exception all end in onError. Subclasses can hook in at whichever name of
 * each chain they override.
 */
package com.tm.sdk.job;

import android.text.TextUtils;

import com.tm.core.base.Logger2;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * One HTTP request of the SDK, run on the job executor: the subclass gives the url, the method and
 * the request body; a 200 answer goes to onSuccess, anything else (or no answer) to onError.
 * The subclasses name the same steps differently: getBody and buildEntity are the body under
 * other names, onFailure and onResponse the error and success callbacks.
 */
public abstract class BaseJob implements Runnable {
    private static final String TAG = "BaseJob";
    /**
     * Milliseconds, used for both connect and read, so each phase may wait up to 30 seconds.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Used only in log lines, to tell jobs apart.
     */
    private final String name;

    protected BaseJob(String name) {
        this.name = name;
    }

    protected abstract String getUrl();

    protected abstract String getMethod();

    /**
     * Overriding any one link of this chain supplies the body. With none overridden, buildEntity
     * yields null and a POST goes out with an empty body.
     */
    protected HttpEntity getEntity() {
        return getBody();
    }

    protected HttpEntity getBody() {
        return buildEntity();
    }

    protected HttpEntity buildEntity() {
        return null;
    }

    /**
     * A subclass that overrides onError without calling super keeps onFailure from being called.
     */
    protected void onError(int error, String msg) {
        onFailure(error, msg);
    }

    protected void onFailure(int error, String msg) {
    }

    /**
     * As with onError, overriding this without super skips onResponse.
     */
    protected void onSuccess(String result) {
        onResponse(result);
    }

    protected void onResponse(String result) {
    }

    @Override
    public void run() {
        String url = getUrl();
        // Null or empty url fails with code -1 before any connection is opened.
        if (TextUtils.isEmpty(url)) {
            Logger2.warn(TAG, name + ": no url");
            onError(-1, "no url");
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            String method = getMethod();
            connection.setRequestMethod(method);
            // Only POST writes a body; other methods never call getEntity.
            if ("POST".equals(method)) {
                HttpEntity entity = getEntity();
                // setDoOutput must be set before getOutputStream is opened. Content-Type is sent
                // only when the entity declares one.
                connection.setDoOutput(true);
                if (entity != null) {
                    Header contentType = entity.getContentType();
                    if (contentType != null) {
                        connection.setRequestProperty("Content-Type", contentType.getValue());
                    }
                }
                OutputStream out = connection.getOutputStream();
                try {
                    if (entity != null) {
                        entity.writeTo(out);
                    }
                } finally {
                    // Closed in finally so a failing writeTo does not leave the stream open.
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // For codes of 400 and above the body is on the error stream. getErrorStream can
            // return null, which readAll turns into "".
            String body = readAll(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            Logger2.debug(TAG, name + " " + method + " " + url + ": " + code);
            // Only exactly 200 counts as success. For example, 204 or 404 reach onError with that
            // code and the read body.
            if (code == HttpURLConnection.HTTP_OK) {
                onSuccess(body);
            } else {
                onError(code, body);
            }
        } catch (Exception e) {
            Logger2.error(TAG, name + " failed: " + e.getMessage());
            // Any exception, such as a malformed url, a timeout or an I/O error, becomes code -1.
            // Its message may be null.
            onError(-1, e.getMessage());
        } finally {
            if (connection != null) {
                // Runs on every path, so the connection is released after success, error or
                // exception.
                connection.disconnect();
            }
        }
    }

    /**
     * A list of texts as the JSON array a report field carries.
     */
    protected static JSONArray toJsonArray(List<String> values) {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value);
        }
        return array;
    }

    /**
     * Reads to the end in 4096-byte chunks and decodes as UTF-8 whatever charset the reply
     * declares. The stream is closed in finally even if reading fails.
     */
    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
