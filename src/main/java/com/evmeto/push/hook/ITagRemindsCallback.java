/*
 * Receives a single tag string through tagReminds.
 */
package com.evmeto.push.hook;

public interface ITagRemindsCallback {

    void tagReminds(String tag);
}
