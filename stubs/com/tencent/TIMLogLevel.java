// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMLogLevel.
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
