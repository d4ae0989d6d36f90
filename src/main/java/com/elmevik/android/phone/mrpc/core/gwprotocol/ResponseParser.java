package com.elmevik.android.phone.mrpc.core.gwprotocol;

/**
 * Turns a gateway answer into the service method's result.
 */
public interface ResponseParser {
    Object parse();
}
