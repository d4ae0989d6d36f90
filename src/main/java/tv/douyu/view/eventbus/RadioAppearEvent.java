/*
 * Carries one GiftBroadcastBean that can be replaced after construction and is printed by toString
 * for logging.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

public class RadioAppearEvent {
    private GiftBroadcastBean giftBroadcast;

    public RadioAppearEvent(GiftBroadcastBean giftBroadcast) {
        this.giftBroadcast = giftBroadcast;
    }

    public GiftBroadcastBean getGiftBroadcast() {
        return giftBroadcast;
    }

    public void setGiftBroadcast(GiftBroadcastBean giftBroadcast) {
        this.giftBroadcast = giftBroadcast;
    }

    @Override
    public String toString() {
        // Embeds the bean through string concatenation, so the output reads "null" for a null bean
        // instead of throwing.
        return "RadioAppearEvent{" +
                "mGiftBroadcastBean=" + giftBroadcast +
                '}';
    }

    private GiftBroadcastBean bean;

    public GiftBroadcastBean getBean() {
        return bean;
    }
}
