/*
 * Carries a GiftGlobalBean and a notify flag in public fields; the two-argument constructor sets
 * both and logs them, while the empty one leaves null and false.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.orhanobut.logger.MasterLog;

public class RcvGloableGiftEvent {

    public GiftGlobalBean giftGlobal;
    public boolean notify;

    public RcvGloableGiftEvent() {

    }

    public RcvGloableGiftEvent(GiftGlobalBean giftGlobal,boolean notify) {
        this.giftGlobal = giftGlobal;
        this.notify = notify;
        MasterLog.c("ZC_PlayerActivity","gift msg "+giftGlobal+"isnotity "+notify);
    }

}
