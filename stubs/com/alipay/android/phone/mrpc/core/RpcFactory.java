// Stand-in for the Alipay mobile RPC RpcFactory (com.alipay.android.phone.mrpc.core): makes a client for an RPC
// service interface.
package com.alipay.android.phone.mrpc.core;

public interface RpcFactory {
    <T> T create(Class<T> service, RpcBase config);
}
