package com.elmevik.android.phone.mrpc.core;

/**
 * The transport an RPC answer came over.
 */
public enum Protocol {
    HTTP
}
