package com.tm.sdk.job;

/**
 * The check that the cache peer (the proxy server) answers. Its outcome is reported to a ContactCachePeerCallback.
 */
public final class ContactCachePeerJob {

    private ContactCachePeerJob() {
    }

    public interface ContactCachePeerCallback {
        void onFailure();

        void onSuccess();
    }
}
