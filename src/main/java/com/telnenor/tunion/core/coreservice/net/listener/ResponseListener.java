package com.telnenor.tunion.core.coreservice.net.listener;

import com.telnenor.tunion.core.coreservice.net.http.NetworkError;
import com.telnenor.tunion.core.coreservice.net.http.Response;
import com.telnenor.tunion.core.coreservice.net.http.VolleyError;

import org.json.JSONObject;

/**
 * One listener for both outcomes of a JSON request: the parsed object, or the failure as a
 * NetworkError.
 */
public abstract class ResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        onErrorResponse(error instanceof NetworkError ? (NetworkError) error : new NetworkError(error));
    }

    public abstract void onErrorResponse(NetworkError error);
}
