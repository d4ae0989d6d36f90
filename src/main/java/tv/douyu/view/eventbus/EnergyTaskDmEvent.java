/*
 * Holds one EnergyTaskBean set by the constructor and read back via getTaskBean.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;

public class EnergyTaskDmEvent {

    private EnergyTaskBean taskBean;

    public EnergyTaskDmEvent(EnergyTaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public EnergyTaskBean getTaskBean() {
        return taskBean;
    }
}
