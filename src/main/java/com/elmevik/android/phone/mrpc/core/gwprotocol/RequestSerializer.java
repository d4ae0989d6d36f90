package com.elmevik.android.phone.mrpc.core.gwprotocol;

import java.util.Map;

/**
 * Turns one RPC call into the request body sent to the gateway.
 */
public interface RequestSerializer {
    void setExtParams(Map<String, Object> extParams);

    byte[] serialize();
}
