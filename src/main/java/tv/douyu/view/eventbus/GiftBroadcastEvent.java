/*
 * Holds one GiftBroadcastBean given to the constructor, with no setter, and returns it from
 * getGiftBean.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

/**
 * 礼物广播
 */
public class GiftBroadcastEvent {

    private GiftBroadcastBean giftBean;

    public GiftBroadcastEvent(GiftBroadcastBean giftBean) {
        this.giftBean = giftBean;
    }

    public GiftBroadcastBean getGiftBean() {
        return giftBean;
    }
}
