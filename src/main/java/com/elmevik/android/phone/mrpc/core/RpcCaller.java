package com.elmevik.android.phone.mrpc.core;

/**
 * Sends one serialized RPC request and gives back the answer's body.
 */
public interface RpcCaller {
    Object call();
}
