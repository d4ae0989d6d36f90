/*
 * Carries a GiftBroadcastBean in a public field; the one-argument constructor also logs the bean,
 * while the empty constructor leaves it null and logs nothing.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.orhanobut.logger.MasterLog;

public class RcvGiftEvent {

    public GiftBroadcastBean giftBroadcast;

    public RcvGiftEvent() {

    }

    public RcvGiftEvent(GiftBroadcastBean giftBroadcast) {
        this.giftBroadcast = giftBroadcast;
        MasterLog.c("ZC_PlayerActivity","gift msg "+giftBroadcast);
    }

}
