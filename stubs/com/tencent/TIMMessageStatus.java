// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMMessageStatus.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
