/*
 * Wraps one UbscBean as an event payload, fixed at construction and exposed read-only.
 */
package tv.douyu.model.event;

import com.evmeto.lib.xdanmuku.bean.UbscBean;

public class UbscEvent {
    private UbscBean ubscBean;
    public UbscEvent(UbscBean ubscBean) {
        this.ubscBean = ubscBean;
    }

    public UbscBean getUbscBean() {
        return ubscBean;
    }
}
