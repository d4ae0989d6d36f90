package com.telnenor.tunion.core.coreservice.net.http;

/**
 * The server answered 401 or 403, or a request could not supply its headers or body.
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
