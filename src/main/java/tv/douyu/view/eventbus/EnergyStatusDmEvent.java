/*
 * Holds one EnergyTaskStatusBean passed to the constructor and exposed only through getStatusBean,
 * with no setter.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;

public class EnergyStatusDmEvent {

    private EnergyTaskStatusBean statusBean;

    public EnergyStatusDmEvent(EnergyTaskStatusBean statusBean) {
        this.statusBean = statusBean;
    }

    public EnergyTaskStatusBean getStatusBean() {
        return statusBean;
    }
}
