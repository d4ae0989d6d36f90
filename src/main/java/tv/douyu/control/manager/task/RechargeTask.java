/*
 * Performs the recharge task by setting the application's isRecordingEnabled flag and opening the
 * recharge screen. CommonTask.execute reruns it once no reward is pending.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.activity.RechargeActivity;

public class RechargeTask extends CommonTask{

    public RechargeTask(Activity activity,TaskBean bean){
        super(activity,bean);
    }

    @Override
    protected void performTask(){
        
        SoraApplication.getInstance().isRecordingEnabled = true;
        SwitchUtil.openActivity(activity, RechargeActivity.class);
    }
}
