/*
 * Implements DotApi with a send that does nothing when called.
 */
package com.evmeto.dot;

public class DotApiImpl implements DotApi{
    @Override
    public void send() {


    }
}
