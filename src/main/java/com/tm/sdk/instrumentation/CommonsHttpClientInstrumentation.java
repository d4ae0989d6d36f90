/*
 * Runs a Commons HttpClient method after pointing a host configuration at the proxy address from
 * Proxy.getAddress. applyProxy does nothing when the configuration or the proxy address is null,
 * so the request then goes direct.
 */
package com.tm.sdk.instrumentation;

import com.tm.core.base.Logger2;
import com.tm.sdk.proxy.Address;
import com.tm.sdk.proxy.Proxy;

import java.io.IOException;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.http.HttpException;

public class CommonsHttpClientInstrumentation {
    private static final String TAG = "CommonsHttpClientInstrumentation";

    private static void applyProxy(HostConfiguration hostConfiguration) {
        if (hostConfiguration != null) {
            Address proxyAddress = Proxy.getAddress();
            if (proxyAddress != null) {
                hostConfiguration.setProxy(proxyAddress.getHost(), proxyAddress.getPort());
            }
        }
    }

    public static int executeMethod(HttpClient httpClient, HostConfiguration hostConfiguration, HttpMethod httpMethod, HttpState httpState) throws IOException, HttpException {
        Logger2.log(TAG, "executeMethod 3");
        // An explicit configuration takes precedence; only when it is null is the client's own
        // configuration patched, and the null argument is still what gets passed to executeMethod.
        if (hostConfiguration != null) {
            applyProxy(hostConfiguration);
        } else if (httpClient != null) {
            applyProxy(httpClient.getHostConfiguration());
        }
        return httpClient.executeMethod(hostConfiguration, httpMethod, httpState);
    }
}
