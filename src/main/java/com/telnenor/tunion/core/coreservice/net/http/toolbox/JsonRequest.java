/*
 * Stores a JSON body string and a success listener. getBody encodes the string as UTF-8, and
 * getBodyContentType reports the JSON content type that AndroidHttpStack and HurlStack attach to
 * that body. Turning the response into T is left to subclasses through parseNetworkResponse.
 */
package com.telnenor.tunion.core.coreservice.net.http.toolbox;

import com.telnenor.tunion.core.coreservice.net.http.AuthFailureError;
import com.telnenor.tunion.core.coreservice.net.http.Response;
import com.telnenor.tunion.core.coreservice.net.queue.Request2;

import java.io.UnsupportedEncodingException;

/**
 * A request whose body, when there is one, is a JSON string sent as UTF-8.
 */
public abstract class JsonRequest<T> extends Request2<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private final Response.Listener<T> listener;
    private final String requestBody;

    public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void deliverResponse(T response) {
        // With no listener, successes are dropped while errors still reach Request2's error
        // listener.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public String getContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public String getBodyContentType() {
        return getContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null string means no body, so the stacks send none; the catch is never reached in
            // practice because every Java platform must support UTF-8.
            return requestBody == null ? null : requestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
