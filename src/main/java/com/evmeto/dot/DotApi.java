/*
 * One-method contract for sending; DotApiImpl implements send with an empty body.
 */
package com.evmeto.dot;

public interface DotApi {
    public void send();
}
