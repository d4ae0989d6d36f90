/*
 * Wraps one GiftBroadcastBean, fixed at construction since it has no setter, and returned from
 * getGiftBroadcast.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

public class RadioReceiveEvent {

    private GiftBroadcastBean giftBroadcast;

    public RadioReceiveEvent(GiftBroadcastBean giftBroadcast) {
        this.giftBroadcast = giftBroadcast;
    }

    public GiftBroadcastBean getGiftBroadcast() {
        return giftBroadcast;
    }

    private GiftBroadcastBean bean;

    public GiftBroadcastBean getBean() {
        return bean;
    }
}
