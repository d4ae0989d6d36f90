// Stand-in for Alibaba Baichuan login's RpcResponse (com.ali.auth.third.core.model): an account-server answer.
package com.ali.auth.third.core.model;

public class RpcResponse<T> {
    public T returnValue;
}
