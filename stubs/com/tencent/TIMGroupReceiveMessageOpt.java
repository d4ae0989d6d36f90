// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMGroupReceiveMessageOpt.
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify
}
