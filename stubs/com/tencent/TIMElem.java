// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMElem.
package com.tencent;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
