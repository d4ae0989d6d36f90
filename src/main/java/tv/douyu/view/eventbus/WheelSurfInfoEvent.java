/*
 * Wraps one WheelSurfInfoBean as an event object; getInfo hands back the bean given to the
 * constructor.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean;

public class WheelSurfInfoEvent {
    private WheelSurfInfoBean info;

    public WheelSurfInfoEvent(WheelSurfInfoBean info) {
        this.info = info;
    }

    public WheelSurfInfoBean getInfo() {
        return info;
    }
}
