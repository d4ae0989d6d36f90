/*
 * Holds one BlabBean given at construction and returned unchanged by getBlabBean.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.BlabBean;

public class FansBroadcastEvent {

    private BlabBean blabBean;

    public FansBroadcastEvent(BlabBean blabBean) {
        this.blabBean = blabBean;
    }

    public BlabBean getBlabBean() {
        return blabBean;
    }
}
