/*
 * Success or failure notice for a report, carrying no data.
 */
package com.tm.sdk.job;

public interface ReportCallback {

    void onSuccess();

    void onFailure();
}
