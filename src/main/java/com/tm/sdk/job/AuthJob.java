package com.tm.sdk.job;

/**
 * The authorisation of the app with the proxy servers. Its outcome is reported to a AuthCallback.
 */
public final class AuthJob {

    private AuthJob() {
    }

    public interface AuthCallback {
        void onFailure(String message);

        void onSuccess();
    }
}
