package com.elmevik.android.phone.mrpc.core;

/**
 * The gateway the RPC calls of one proxy go through.
 */
public class RpcGateway {
    private final RpcProxyConfig config;

    public RpcGateway(RpcProxyConfig config) {
        this.config = config;
    }

    public RpcProxyConfig getConfig() {
        return config;
    }
}
