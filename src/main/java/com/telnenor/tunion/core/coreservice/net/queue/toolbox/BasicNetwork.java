package com.telnenor.tunion.core.coreservice.net.queue.toolbox;

import com.telnenor.tunion.core.coreservice.net.http.AuthFailureError;
import com.telnenor.tunion.core.coreservice.net.http.NetworkError;
import com.telnenor.tunion.core.coreservice.net.http.NetworkResponse;
import com.telnenor.tunion.core.coreservice.net.http.VolleyError;
import com.telnenor.tunion.core.coreservice.net.queue.Request2;

import java.io.IOException;
import java.util.HashMap;

/**
 * Runs a request over an HttpStack and turns the outcome into a response or an error: 2xx is a
 * response, 401/403 an AuthFailureError, any other status or an I/O failure a NetworkError.
 */
public class BasicNetwork {

    private final HttpStack httpStack;

    public BasicNetwork(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    public NetworkResponse performRequest(Request2<?> request) throws VolleyError {
        NetworkResponse response;
        try {
            response = httpStack.performRequest(request, new HashMap<String, String>());
        } catch (IOException e) {
            throw new NetworkError(e);
        }
        int status = response.statusCode;
        if (status >= 200 && status < 300) {
            return response;
        }
        if (status == 401 || status == 403) {
            throw new AuthFailureError(response);
        }
        throw new NetworkError(response);
    }
}
