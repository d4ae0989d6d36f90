package com.unicom.xiaowo.inner.ipflow.interfaces;

/**
 * The host app's callback for the SDK's progress and result codes (9998 for progress notes).
 */
public interface SdkResult {
    void onResult(int code, String message);
}
