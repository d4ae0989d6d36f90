package com.telnenor.tunion.core.coreservice.net.http;

/**
 * Any failure of a request as its listener sees it: no connection, an error status, or a body
 * that could not be parsed (the original error is the cause).
 */
public class NetworkError extends VolleyError {

    public NetworkError(NetworkResponse response) {
        super(response);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
