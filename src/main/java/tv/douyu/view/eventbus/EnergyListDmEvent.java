/*
 * Holds one EnergyTaskListBean supplied at construction; the private field has no setter, so it
 * stays fixed.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;

public class EnergyListDmEvent {

    private EnergyTaskListBean taskListBean;

    public EnergyListDmEvent(EnergyTaskListBean taskListBean) {
        this.taskListBean = taskListBean;
    }

    public EnergyTaskListBean getTaskListBean() {
        return taskListBean;
    }
}
