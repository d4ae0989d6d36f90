/*
 * Sends JSON POST requests to one fixed service. init stores the Context, and post then checks
 * connectivity, lazily builds a shared pooled Apache HttpClient, adds the base URL to the path and
 * hands the request to a PostTask on a new thread. PostTask reads the static httpClient field, so
 * post must assign it before starting that thread. init must run before post, because the
 * connectivity check uses the stored Context. Results come back through the caller's
 * ResponseHandler.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.unicom.xiaowo.inner.ipflow.support.SdkLogger;
import com.unicom.xiaowo.inner.ipflow.util.DeviceInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientManager {

    public static AsyncHttpClient asyncClient;
    /**
     * Shared with PostTask, which runs every request on it; it stays null until the first post
     * made while a network is available.
     */
    public static HttpClient httpClient;
    private static Context context;

    /**
     * Builds an HTTP/1.1 UTF-8 client whose thread-safe connection pool serves plain http on port
     * 80 and https on 443, and the url only selects the timeout set. Any exception is logged and
     * null is returned, so the field stays null and the next post tries to create the client
     * again.
     */
    private static HttpClient createHttpClient(String url) {

        HttpClient ret = null;

        try {

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            // 注册和短信验证码相关的接口使用较短的超时
            if (url.contains("one_key_reg") || url.contains("sms_code_login") || url.contains("get_sms_code")) {
                // Values are in milliseconds: up to 1 s to get a pooled connection, 2 s to connect
                // and 3 s between reads, against 5 s, 10 s and 10 s for every other path.
                ConnManagerParams.setTimeout(params, 1000);
                HttpConnectionParams.setConnectionTimeout(params, 2000);
                HttpConnectionParams.setSoTimeout(params, 3000);
            } else {
                ConnManagerParams.setTimeout(params, 5000);
                HttpConnectionParams.setConnectionTimeout(params, 10000);
                HttpConnectionParams.setSoTimeout(params, 10000);
            }


            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // The thread-safe manager lets several PostTask threads use this single client at the
            // same time.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            ret = new DefaultHttpClient(ccm, params);

        } catch (Exception e) {
            SdkLogger.error("error msg:" + (e != null ? e.getMessage() : ""));
        }

        return ret;
    }

    public static void init(Context context, AsyncHttpClient httpClient) {
        HttpClientManager.context = context;
        HttpClientManager.asyncClient = httpClient;
    }

    public static void post(String path, String token, HttpEntity entity, ResponseHandler handler) {
        // With no active network, the handler's onFailure runs at once on the calling thread with
        // status 1, and no request is built or sent.
        if (DeviceInfo.getNetworkInfo(context) == null) {
            handler.onFailure(1, null, "\u7f51\u7edc\u5f02\u5e38", new Throwable("\u7f51\u7edc\u5f02\u5e38"));
        } else {
            // The client is built only once, with timeouts chosen from the first path passed in;
            // later calls reuse it whatever their path.
            if (null == httpClient) {
                httpClient = createHttpClient(path);
            }
            // Callers pass only the trailing path, and the base URL is added here, after the
            // timeout choice above has already looked at the bare path.
            path = "https://api.example/user/uac/user/"+path;
            HttpPost request = new HttpPost(path);
            // Each request runs on its own new thread, and the outcome reaches the handler through
            // its message queue.
            new Thread(new PostTask(request, entity, handler)).start();
        }

    }
}
