/*
 * Wraps one LotteryStartBean as an event payload; the reference is kept as passed and returned
 * unchanged by getStartBean.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;

public class LotteryStartEvent {

    private LotteryStartBean startBean;

    public LotteryStartEvent(LotteryStartBean startBean){
        this.startBean = startBean;
    }

    public LotteryStartBean getStartBean() {
        return startBean;
    }

}
