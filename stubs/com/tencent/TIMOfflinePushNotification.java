// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMOfflinePushNotification.
package com.tencent;

public class TIMOfflinePushNotification {
}
