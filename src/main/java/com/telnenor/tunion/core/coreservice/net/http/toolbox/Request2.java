package com.telnenor.tunion.core.coreservice.net.http.toolbox;

import com.telnenor.tunion.core.coreservice.net.http.Response;

import org.json.JSONObject;

/**
 * A JSON request whose body is a JSONObject (none when it is null) and whose result is a
 * JSONObject.
 */
public abstract class Request2 extends JsonRequest<JSONObject> {

    public Request2(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                    Response.ErrorListener errorListener) {
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }
}
