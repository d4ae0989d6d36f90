// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMCallBack.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
