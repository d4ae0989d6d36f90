package com.telnenor.tunion.core.coreservice.net.queue.toolbox;

import com.telnenor.tunion.core.coreservice.net.http.AuthFailureError;
import com.telnenor.tunion.core.coreservice.net.http.NetworkResponse;
import com.telnenor.tunion.core.coreservice.net.queue.Request2;

import java.io.IOException;
import java.util.Map;

/**
 * Sends one request over some HTTP client and reads the whole response, whatever its status.
 */
public interface HttpStack {

    NetworkResponse performRequest(Request2<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
