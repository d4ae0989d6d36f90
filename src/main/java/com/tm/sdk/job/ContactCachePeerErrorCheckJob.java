package com.tm.sdk.job;

/**
 * The check of a cache peer after connection errors; error code 0 means the peer could not be reached. Its outcome is reported to a ContactErrorCheckCallback.
 */
public final class ContactCachePeerErrorCheckJob {

    private ContactCachePeerErrorCheckJob() {
    }

    public interface ContactErrorCheckCallback {
        void onFailure(int errorCode);

        void onSuccess();
    }
}
