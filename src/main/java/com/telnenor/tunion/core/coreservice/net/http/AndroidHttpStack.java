/*
 * Sends a Request2 through the platform's AndroidHttpClient and packs the status, headers and
 * whole body into a NetworkResponse. performRequest builds the Apache request through
 * createRequest (and withBody for POST and PUT), copies the headers onto it, attaches the cookie
 * store through a fresh per-call context, executes, then reads the answer. The cookie store is
 * read on each call, so setCookieStore affects only requests made after it. Error statuses come
 * back as ordinary responses; BasicNetwork decides what they mean.
 */
package com.telnenor.tunion.core.coreservice.net.http;

import android.net.http.AndroidHttpClient;

import com.telnenor.tunion.core.coreservice.net.queue.Request2;
import com.telnenor.tunion.core.coreservice.net.queue.toolbox.HttpStack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
 * HttpStack over the platform's Apache HttpClient; cookies go to and come from the cookie store
 * when one is set.
 */
public class AndroidHttpStack implements HttpStack {

    private final AndroidHttpClient client;
    /**
     * While this is null, no store is put into the per-request context.
     */
    private CookieStore cookieStore;

    public AndroidHttpStack(AndroidHttpClient client) {
        this.client = client;
    }

    public void setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public NetworkResponse performRequest(Request2<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpUriRequest httpRequest = createRequest(request);
        // Request headers go first and the additional ones second; setHeader replaces a same-named
        // header, so an additional header wins over the request's.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            httpRequest.setHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            httpRequest.setHeader(header.getKey(), header.getValue());
        }
        // A new context for each call keeps the cookie-store attribute from leaking between
        // requests.
        BasicHttpContext context = new BasicHttpContext();
        if (cookieStore != null) {
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        }
        HttpResponse response = client.execute(httpRequest, context);
        // Headers collapse into a map by name, so when a name repeats, such as several Set-Cookie
        // lines, only the last value is kept.
        Map<String, String> headers = new HashMap<String, String>();
        for (Header header : response.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        HttpEntity entity = response.getEntity();
        // A response with no entity, as for HEAD, gives null data, which NetworkResponse turns
        // into an empty array.
        byte[] data = entity != null ? EntityUtils.toByteArray(entity) : null;
        return new NetworkResponse(response.getStatusLine().getStatusCode(), data, headers);
    }

    private static HttpUriRequest createRequest(Request2<?> request) throws AuthFailureError {
        String url = request.getUrl();
        // Codes follow Request2's numbering; 7 (PATCH) and any other unlisted code fall to the
        // default and are sent as GET.
        switch (request.getMethod()) {
            case 1:
                return withBody(new HttpPost(url), request);
            case 2:
                return withBody(new HttpPut(url), request);
            case 3:
                return new HttpDelete(url);
            case 4:
                return new HttpHead(url);
            case 5:
                return new HttpOptions(url);
            case 6:
                return new HttpTrace(url);
            default:
                return new HttpGet(url);
        }
    }

    private static HttpUriRequest withBody(HttpEntityEnclosingRequestBase httpRequest, Request2<?> request)
            throws AuthFailureError {
        byte[] body = request.getBody();
        // A null body leaves the request without an entity.
        if (body != null) {
            ByteArrayEntity entity = new ByteArrayEntity(body);
            // For a JsonRequest this is "application/json; charset=utf-8".
            entity.setContentType(request.getBodyContentType());
            httpRequest.setEntity(entity);
        }
        return httpRequest;
    }
}
