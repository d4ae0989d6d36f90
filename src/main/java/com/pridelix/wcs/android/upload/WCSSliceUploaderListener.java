/*
 * Receives slice-upload results: the response text on success, or a set of messages on error.
 * Progress is an optional hook that does nothing unless overridden.
 */
package com.pridelix.wcs.android.upload;

import com.pridelix.wcs.android.entity.OperationMessage;

import java.util.HashSet;

public abstract class WCSSliceUploaderListener {
    public void onProgress(WCSUploadTask uploadTask, long uploaded, long total) {}

    public abstract void onSuccess(WCSUploadTask uploadTask, String response);

    public abstract void onError(WCSUploadTask task, HashSet<OperationMessage> msgs);

}
