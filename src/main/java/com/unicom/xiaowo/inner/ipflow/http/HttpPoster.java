/*
 * Sends a JSON log upload through an AsyncHttpClient that must first be supplied with
 * setAsyncClient. The response is only logged by LogResponseHandler and never reaches the caller.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import java.util.ArrayList;
import java.util.List;

import com.loopj.android.http.AsyncHttpClient;
import com.unicom.xiaowo.inner.ipflow.support.SdkLogger;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * 网络请求类
 *
 */
public class HttpPoster {

    public static AsyncHttpClient asyncClient;

    public static void setAsyncClient(AsyncHttpClient httpClient) {
        HttpPoster.asyncClient = httpClient;
    }

    public static void postLog(String url, HttpEntity entity) {

        LogResponseHandler handler = new LogResponseHandler();
        String contentType = "application/json";
        List<Header> headerList = new ArrayList<Header>();
        headerList.add(new BasicHeader("Content-Type", contentType));
        // Without a client the method returns silently, and nothing is sent or logged.
        if (asyncClient != null) {
            asyncClient.post(null, url, headerList.toArray(new Header[headerList.size()]),
                    entity, contentType, handler);
            // This line appears only when SdkLogger debug output is enabled.
            String debugURL = new StringBuffer("POST--->").append(url).toString();
            SdkLogger.debug(debugURL);
        }

    }
}
