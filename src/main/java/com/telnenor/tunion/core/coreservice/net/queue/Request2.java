package com.telnenor.tunion.core.coreservice.net.queue;

import com.telnenor.tunion.core.coreservice.net.http.AuthFailureError;
import com.telnenor.tunion.core.coreservice.net.http.NetworkResponse;
import com.telnenor.tunion.core.coreservice.net.http.Response;
import com.telnenor.tunion.core.coreservice.net.http.VolleyError;

import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request run by the RequestQueue. method is GET = 0, POST = 1, PUT = 2, DELETE = 3,
 * HEAD = 4, OPTIONS = 5, TRACE = 6, PATCH = 7. Subclasses parse the body and deliver the result;
 * both results and errors are delivered on the main thread.
 */
public abstract class Request2<T> {

    private static final int DEFAULT_TIMEOUT_MS = 15000;

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private volatile boolean canceled;

    public Request2(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getCacheKey() {
        return url;
    }

    public int getTimeoutMs() {
        return DEFAULT_TIMEOUT_MS;
    }

    /**
     * Only GET responses are kept in the cache.
     */
    public boolean shouldCache() {
        return method == 0;
    }

    /**
     * A canceled request is neither sent (if still waiting) nor delivered.
     */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * Null means the request has no body.
     */
    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
