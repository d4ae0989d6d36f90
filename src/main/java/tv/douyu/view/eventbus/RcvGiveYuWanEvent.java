/*
 * Carries a RcvGiveYuWanMsgBean in a public field, left null when the no-argument constructor is
 * used.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;

public class RcvGiveYuWanEvent {

    public RcvGiveYuWanMsgBean giveYuWanMsg;

    public RcvGiveYuWanEvent() {

    }

    public RcvGiveYuWanEvent(RcvGiveYuWanMsgBean rcvGiveYuWanMsgBean) {
        this.giveYuWanMsg = rcvGiveYuWanMsgBean;
    }

}
