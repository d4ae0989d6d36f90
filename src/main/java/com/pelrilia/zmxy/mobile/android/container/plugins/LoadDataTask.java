/*
 * Carries loadDataWithBaseURL arguments captured on the calling thread so that
 * H5PagePlugin.loadData can run the load later on the main thread. run reads the owner's webView
 * field at run time, not when the task was created.
 */
package com.pelrilia.zmxy.mobile.android.container.plugins;

class LoadDataTask implements Runnable {

    final String baseUrl;
    final String data;
    final String mimeType;
    final String encoding;
    final String historyUrl;
    final H5PagePlugin owner;

    LoadDataTask(H5PagePlugin owner, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        this.owner = owner;
        this.baseUrl = baseUrl;
        this.data = data;
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.historyUrl = historyUrl;
    }

    @Override
    public void run() {
        owner.webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

}
