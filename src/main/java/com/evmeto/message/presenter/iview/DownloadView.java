/*
 * Four callbacks for a download: start, success, failure and cancellation.
 */
package com.evmeto.message.presenter.iview;

public interface DownloadView {
    void onStart();
    void onSuccess();
    void onFail();
    void onCancle();
}
