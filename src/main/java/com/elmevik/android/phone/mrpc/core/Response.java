package com.elmevik.android.phone.mrpc.core;

/**
 * A gateway answer; data is its raw body.
 */
public abstract class Response {
    protected byte[] data;
}
