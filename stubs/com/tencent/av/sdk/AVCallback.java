// Stand-in for the Tencent AVSDK: com.tencent.av.sdk.AVCallback (an asynchronous call's result; 0 is success).
package com.tencent.av.sdk;

public interface AVCallback {
    void onComplete(int result, String errorInfo);
}
