// Stand-in for the Alipay mobile RPC DefaultRpcFactory (com.alipay.android.phone.mrpc.core): the Alipay RPC
// gateway is not reachable, so every call on a client it makes throws RpcException (from the served Alipay
// SDK) and nothing is sent.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DefaultRpcFactory implements RpcFactory {

    private final Context context;

    public DefaultRpcFactory(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service, final RpcBase config) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "rpc client for " + config.getUrl();
                    }
                }
                throw new RpcException("rpc gateway not reachable: " + config.getUrl());
            }
        });
    }
}
