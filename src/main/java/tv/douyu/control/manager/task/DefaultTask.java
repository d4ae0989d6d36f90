/*
 * Fallback for unrecognised task ids. Performing it does nothing, but the reward and
 * already-received paths still run.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import tv.douyu.model.bean.TaskBean;

public class DefaultTask extends CommonTask{

    public DefaultTask(Activity activity,TaskBean bean){
        super(activity,bean);
    }

    @Override
    protected void performTask(){
        // 默认任务无操作
    }
}
