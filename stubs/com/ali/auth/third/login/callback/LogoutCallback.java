// Stand-in for Alibaba Baichuan login's LogoutCallback (com.ali.auth.third.login.callback).
package com.ali.auth.third.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
