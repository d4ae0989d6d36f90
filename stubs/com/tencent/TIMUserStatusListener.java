// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMUserStatusListener.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
