// Stand-in for Umeng push's IUmengCallback (com.umeng.message): the result of turning push on or off.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
