// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMGetFriendFutureListSucc.
package com.tencent;

import java.util.List;

public class TIMGetFriendFutureListSucc {
    private final List<TIMFriendFutureItem> items;
    private final TIMFriendFutureMeta meta;

    public TIMGetFriendFutureListSucc(List<TIMFriendFutureItem> items, TIMFriendFutureMeta meta) {
        this.items = items;
        this.meta = meta;
    }

    public List<TIMFriendFutureItem> getItems() {
        return items;
    }

    public TIMFriendFutureMeta getMeta() {
        return meta;
    }
}
