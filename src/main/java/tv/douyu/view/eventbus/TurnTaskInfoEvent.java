/*
 * Wraps one TurnViewTaskBean, set at construction and exposed read-only through getTaskInfo.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.TurnViewTaskBean;

public class TurnTaskInfoEvent {

    private TurnViewTaskBean taskInfo;

    public TurnTaskInfoEvent(TurnViewTaskBean taskInfo){
        this.taskInfo = taskInfo;
    }

    public TurnViewTaskBean getTaskInfo() {
        return taskInfo;
    }
}
