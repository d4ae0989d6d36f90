// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMConnListener.
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
