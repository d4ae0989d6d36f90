/*
 * Performs the bind-mobile task by setting the application's isRecordingEnabled flag and opening
 * the mobile-binding screen.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.activity.MobileBindActivity;

public class BindMobileTask extends CommonTask{

    public BindMobileTask(Activity activity,TaskBean bean){
        super(activity,bean);
    }

    @Override
    protected void performTask(){
        SoraApplication.getInstance().isRecordingEnabled = true;
        SwitchUtil.openActivity(activity, MobileBindActivity.class);
    }
}
