/*
 * Callbacks for client info changes and batches of posted URLs.
 */
package com.tm.sdk.proxy;

public interface TMEventListener {
    void onClientInfoChanged(int type);

    void onPostTMUrl(String[] urls, int count);
}
