/*
 * Carries one EnergyTaskReleasedBean in a package-visible field; the constructor sets it and
 * setTaskReleasedBean can replace it later on the same instance.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.EnergyTaskReleasedBean;

public class EnergyItemDataEvent {

    EnergyTaskReleasedBean taskReleasedBean;

    public EnergyItemDataEvent(EnergyTaskReleasedBean taskReleasedBean) {
        this.taskReleasedBean = taskReleasedBean;
    }


    public EnergyTaskReleasedBean getTaskReleasedBean() {
        return taskReleasedBean;
    }


    public void setTaskReleasedBean(EnergyTaskReleasedBean taskReleasedBean) {
        this.taskReleasedBean = taskReleasedBean;
    }
}
