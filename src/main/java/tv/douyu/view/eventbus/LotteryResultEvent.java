/*
 * Wraps one LotteryEndBean as an event payload; the reference is stored as passed in, not copied.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;

public class LotteryResultEvent {
    private LotteryEndBean resultBean;

    public LotteryResultEvent(LotteryEndBean resultBean){
        this.resultBean = resultBean;
    }

    public LotteryEndBean getResultBean() {
        return resultBean;
    }
}
