// Stand-in for Alibaba Baichuan login's InitResultCallback (com.ali.auth.third.core.callback).
package com.ali.auth.third.core.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
