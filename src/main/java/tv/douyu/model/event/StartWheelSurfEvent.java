/*
 * Wraps one StartWheelSurfBean as an event payload. It is set once in the constructor with no null
 * check and exposed only through its getter.
 */
package tv.douyu.model.event;

import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;

public class StartWheelSurfEvent {
    private StartWheelSurfBean startWheelSurfBean;
    public StartWheelSurfEvent(StartWheelSurfBean startWheelSurfBean) {
        this.startWheelSurfBean = startWheelSurfBean;
    }

    public StartWheelSurfBean getStartWheelSurfBean() {
        return startWheelSurfBean;
    }
}
