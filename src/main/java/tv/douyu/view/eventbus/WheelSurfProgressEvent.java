/*
 * Wraps one WheelSurfProgressBean as an event object; getProgress returns exactly the bean that
 * was passed to the constructor.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.WheelSurfProgressBean;

public class WheelSurfProgressEvent {
    private WheelSurfProgressBean progress;

    public WheelSurfProgressEvent(WheelSurfProgressBean progress) {
        this.progress = progress;
    }

    public WheelSurfProgressBean getProgress() {
        return progress;
    }
}
