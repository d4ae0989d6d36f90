package com.tm.sdk.proxy;

import com.tm.core.base.Logger2;
import com.tm.sdk.config.ErrorCodeException;

/**
 * The proxy agent as its auth and cache-peer callbacks (MaaAgentImpl$2, $4, $8) see it: the tcp
 * log recorder, the auth retry count, and the steps those callbacks lead to.
 */
final class MaaAgentImpl {
    private static final String TAG = "MaaAgentImpl";

    TcpLogRecorder recorder = new TcpLogRecorder();
    int authRetryCount;
    private boolean authenticated;
    private boolean errorCheckRunning;

    final void onAuthSuccess() {
        authenticated = true;
        authRetryCount = 0;
    }

    /** Marks whether a cache-peer error check is still running. */
    void setErrorCheckRunning(boolean running) {
        errorCheckRunning = running;
    }

    /** Counts another auth attempt; the auth job runs again with the next service start. */
    void retryAuth() {
        authRetryCount++;
        Logger2.info(TAG, "auth retry " + authRetryCount);
    }

    /** Once authorised, the proxy service is started. */
    void startService() {
        if (!authenticated) {
            return;
        }
        try {
            ProxyManager.startService();
        } catch (ErrorCodeException e) {
            Logger2.error(TAG, "start service failed");
        }
    }
}
