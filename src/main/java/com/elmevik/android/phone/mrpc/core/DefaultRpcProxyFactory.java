/*
 * Builds a JDK dynamic proxy for a service interface; every call on it is passed, with the service
 * class, to one RpcInvocationHandler made for that proxy.
 */
package com.elmevik.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Service proxies whose every method goes through an RpcInvocationHandler on the configured
 * gateway.
 */
public class DefaultRpcProxyFactory implements RpcProxyFactory {
    private final Context context;

    public DefaultRpcProxyFactory(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T createProxy(final Class<T> service, RpcProxyConfig config) {
        // Each createProxy call makes its own gateway and handler, so proxies built from different
        // configs share neither.
        final RpcInvocationHandler handler = new RpcInvocationHandler(new RpcGateway(config));
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return handler.invoke(proxy, service, method, args);
                    }
                });
    }
}
