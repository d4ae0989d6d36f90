/*
 * Callback for hot update progress and for the final status code.
 */
package com.evmeto.yuba.reactnative.update;

public interface HotUpdateCallback {

    void onProgress(double percent, String stage);

    void onUpdateFinish(int status);
}
