/*
 * Keeps a running count of uploaded bytes. reportProgress adds a delta and passes the new total
 * and the fixed full size to the listener, while rollbackProgress only subtracts.
 */
package com.pridelix.wcs.android.upload;

public class WCSProgressNotifier {

    private long totalSize;

    private long bytesUploaded;

    private WCSSliceUploaderListener listener;

    public WCSProgressNotifier(long fullSize, WCSSliceUploaderListener listener) {
        this.listener = listener;
        this.totalSize = fullSize;
    }

    /**
     * Subtracts without notifying, so the listener sees the lower total only on the next
     * reportProgress.
     */
    public void rollbackProgress(long byets) {
        this.bytesUploaded -= byets;
    }

    public void reportProgress(WCSUploadTask uploadTask, long progress) {
        this.bytesUploaded += progress;
        listener.onProgress(uploadTask, bytesUploaded, totalSize);
    }

}
