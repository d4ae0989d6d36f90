// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMImageType.
package com.tencent;

public enum TIMImageType {
    Original, Thumb, Large
}
