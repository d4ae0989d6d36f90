/*
 * Holds one EndWheelSurfBean given to the constructor and exposed read-only through
 * getWheelSurfBean.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.EndWheelSurfBean;

public class EndWheelSurfEvent {

    private EndWheelSurfBean wheelSurfBean;

    public EndWheelSurfEvent(EndWheelSurfBean wheelSurfBean) {
        this.wheelSurfBean = wheelSurfBean;
    }

    public EndWheelSurfBean getWheelSurfBean() {
        return wheelSurfBean;
    }
}
