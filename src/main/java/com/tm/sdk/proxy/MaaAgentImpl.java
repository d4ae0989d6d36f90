package com.tm.sdk.proxy;

import com.tm.core.base.Logger2;
import com.tm.sdk.config.ErrorCodeException;

/**
 * The proxy agent as its auth and cache-peer callbacks (MaaAgentImpl$2, $4, $8) see it: the tcp
 * log recorder, the auth retry count, and the steps those callbacks lead to. The access$ methods
 * are the names the callbacks reach the agent's private steps by.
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
    private void setErrorCheckRunning(boolean running) {
        errorCheckRunning = running;
    }

    /** Counts another auth attempt; the auth job runs again with the next service start. */
    private void retryAuth() {
        authRetryCount++;
        Logger2.info(TAG, "auth retry " + authRetryCount);
    }

    /** Once authorised, the proxy service is started. */
    private void startService() {
        if (!authenticated) {
            return;
        }
        try {
            ProxyManager.startService();
        } catch (ErrorCodeException e) {
            Logger2.error(TAG, "start service failed");
        }
    }

    static void access$3800(MaaAgentImpl agent, boolean running) {
        agent.setErrorCheckRunning(running);
    }

    static void access$4500(MaaAgentImpl agent) {
        agent.retryAuth();
    }

    static void access$4200(MaaAgentImpl agent) {
        agent.startService();
    }
}
