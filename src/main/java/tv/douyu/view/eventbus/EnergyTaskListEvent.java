/*
 * Carries a List of EnergyTaskReleasedBean; getTaskList returns the very list passed in, not a
 * copy, so edits are shared.
 */
package tv.douyu.view.eventbus;

import java.util.List;

import tv.douyu.model.bean.EnergyTaskReleasedBean;

public class EnergyTaskListEvent {
    private List<EnergyTaskReleasedBean> taskList;

    public EnergyTaskListEvent(List<EnergyTaskReleasedBean> taskList) {
        this.taskList = taskList;
    }

    public List<EnergyTaskReleasedBean> getTaskList() {
        return taskList;
    }
}
