/*
 * Mutable holder for a retry count, a timeout in seconds and a string label, with defaults of 10,
 * 100 and null. The label is read back under three getter names. A timeout of -1 counts as
 * unlimited in a private check.
 */
package com.tm.sdk.config2;

public final class TrafficPolicy {
    private static final int UNLIMITED = -1;

    private boolean isUnlimited() {
        return timeoutSeconds == UNLIMITED;
    }

    private int retryCount = 10;
    private int timeoutSeconds = 100;
    private String label = null;

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRetryCount(final int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    /** The label holds the log policy's report url. */
    public final String getReportUrl() {
        return label;
    }

    /**
     * Returns the same field as getLabel and getReportUrl.
     */
    public final String getUploadUrl() {
        return label;
    }

    public final void setTimeoutSeconds(final int timeoutSeconds) {
        // No range check is applied; storing -1 makes isUnlimited return true.
        this.timeoutSeconds = timeoutSeconds;
    }

    public final int getTimeoutSeconds() {
        return this.timeoutSeconds;
    }
}
