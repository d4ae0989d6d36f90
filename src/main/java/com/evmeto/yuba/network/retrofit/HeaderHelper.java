package com.evmeto.yuba.network.retrofit;

import android.content.Context;

import java.util.Map;

/**
 * Signed headers (Accept, client, device, timestamp, Token, auth) of one community request.
 */
public class HeaderHelper {

    /**
     * @param path   the request path as the API interface names it, e.g. "wb/v3/comment"
     * @param params the fields or query sent, signed in the auth header
     * @param method "GET", "POST", "PUT" or "DELETE"
     */
    public Map<String, String> getHeaderMap(Context context, String path, Map<String, String> params, String method) {
        return new com.evmeto.localbridge.data.http.HeaderHelper().getHeaderMap(path, params, method);
    }
}
