// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMMessageDraft.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<TIMElem>();
    private final long timestamp = System.currentTimeMillis() / 1000;

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }

    public List<TIMElem> getElems() {
        return elems;
    }

    /** Seconds, like TIMMessage.timestamp(). */
    public long getTimestamp() {
        return timestamp;
    }
}
