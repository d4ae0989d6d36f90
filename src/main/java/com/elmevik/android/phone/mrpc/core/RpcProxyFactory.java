package com.elmevik.android.phone.mrpc.core;

/**
 * Makes an object of an RPC service interface whose methods call the gateway.
 */
public interface RpcProxyFactory {
    <T> T createProxy(Class<T> service, RpcProxyConfig config);
}
