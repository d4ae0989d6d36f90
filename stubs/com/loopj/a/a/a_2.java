// Stand-in for android-async-http (obfuscated copy, com.loopj.a.a.a_2 = AsyncHttpClient): sends requests on a
// background thread over HttpURLConnection and hands the outcome to the handler on the main thread.
// a(int) = setTimeout; a(context, url, headers, entity, contentType, handler) = post.
package com.loopj.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 10000;

    /** setTimeout (ms), for connecting and for reading. */
    public void a(int timeout) {
        this.timeout = timeout;
    }

    /** post */
    public void a(Context context, final String url, final Header[] headers, final HttpEntity entity, final String contentType, final C handler) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                byte[] body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    if (headers != null) {
                        for (Header h : headers) {
                            conn.setRequestProperty(h.getName(), h.getValue());
                        }
                    }
                    if (contentType != null) {
                        conn.setRequestProperty("Content-Type", contentType);
                    }
                    OutputStream out = conn.getOutputStream();
                    try {
                        if (entity != null) {
                            entity.writeTo(out);
                        }
                    } finally {
                        out.close();
                    }
                    status = conn.getResponseCode();
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    body = read(in);
                    conn.disconnect();
                    if (status >= 300) {
                        deliver(handler, status, body, new Exception("HTTP " + status));
                    } else {
                        deliver(handler, status, body, null);
                    }
                } catch (Exception e) {
                    deliver(handler, status, body, e);
                }
            }
        });
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }

    private void deliver(final C handler, final int status, final byte[] body, final Throwable error) {
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.b(status, new Header[0], body);
                } else {
                    handler.b(status, new Header[0], body, error);
                }
            }
        });
    }
}
