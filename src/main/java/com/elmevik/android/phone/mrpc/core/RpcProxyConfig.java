package com.elmevik.android.phone.mrpc.core;

/**
 * Where the RPC proxies send their calls.
 */
public class RpcProxyConfig {
    private String endpoint;

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
