/*
 * Sends an already formatted log string as one upload request; syncSubmit does the formatting
 * before queuing it.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic;

import com.android.moblie.zmxy.pelrilia.creditsdk.api.UploadRequest;

class SyncUploadTask implements Runnable {
    final LogManager manager;
    final String data;

    SyncUploadTask(LogManager manager, String data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        UploadRequest request = new UploadRequest(data);
        request.process();
    }
}
