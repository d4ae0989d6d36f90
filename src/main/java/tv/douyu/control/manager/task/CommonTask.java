/*
 * Base class for daily-task entries. createTask maps a TaskBean's id to a subclass. execute uses
 * the bean's times and reward_times to perform the task, open the reward verification dialog or
 * show an already-received notice. Subclasses supply performTask and may override execute. For
 * reward claims the activity must be a FragmentActivity that implements
 * TaskVerificationFragment.TaskCallBack.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.evmeto.dot.PointManager;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

public abstract class CommonTask{

    private static final int SIGN_TASK_ID = 10;

    private static final int SHARE_LIVE_TASK_ID = 3;

    private static final int UPLOAD_PHOTO_TASK_ID = 2;

    private static final int EMAIL_TASK_ID = 1;

    private static final int BIND_MOBILE_TASK_ID = 14;

    private static final int RECHARGE_TASK_ID = 59;

    protected TaskBean bean;

    protected Activity activity;

    public CommonTask(Activity activity,TaskBean bean){
        this.activity = activity;
        this.bean = bean;
    }

    public static CommonTask createTask(Activity activity,TaskBean bean){
        CommonTask commonTask;
        // Ids without a dedicated class get a DefaultTask, whose performTask does nothing.
        switch(bean.id){
            case SIGN_TASK_ID:
                commonTask = new SignTask(activity,bean);
                break;
            case UPLOAD_PHOTO_TASK_ID:
                commonTask = new UploadPhotoTask(activity,bean);
                break;
            case BIND_MOBILE_TASK_ID:
                commonTask = new BindMobileTask(activity,bean);
                break;
            case EMAIL_TASK_ID:
                commonTask = new ValidateEmailTask(activity,bean);
                break;
            case SHARE_LIVE_TASK_ID:
                commonTask = new ShareLiveTask(activity,bean);
                break;
            case RECHARGE_TASK_ID:
                // The recharge dot is sent when the task object is created, whether or not execute
                // is called later.
                PointManager.getInstance().sendDot("click_task_day_topay|page_my|1");
                commonTask = new RechargeTask(activity,bean);
                break;
            default:
                commonTask = new DefaultTask(activity,bean);
                break;
        }
        return commonTask;
    }
    /*
    * times==0
    *   执行任务
    * else if reward_times >0
    *   領取獎勵
    * else
    *   充值任务再次执行，其余提示已領取
    * */
    public void execute(){
        if(bean.times == 0){
            performTask();
        } else if(bean.reward_times > 0){ // 有可领取的奖励
            receiveAward();
        } else {
            // 已经领取过了
            if (bean.id == RECHARGE_TASK_ID) {
                performTask();
            } else {
                showAlreadyReceived();
            }
        }
    }

    protected void showAlreadyReceived(){
        //已领取
        MyAlertDialog dialog = new MyAlertDialog(activity);
        dialog.setMessage((CharSequence) "已领取");
        dialog.setNegativeButtonText("确定");
        dialog.show();
    }

    protected void receiveAward(){
        // Without a network connection, only a toast is shown and no dialog opens.
        if(SoraApplication.getInstance().isNetworkConnected())
        {
            TaskVerificationFragment fragment = new TaskVerificationFragment();
            fragment.setTaskBean(bean);
            // Both casts throw ClassCastException if the activity is not a FragmentActivity
            // implementing TaskCallBack.
            fragment.setTaskCallBack((TaskVerificationFragment.TaskCallBack)activity);
            fragment.show(((FragmentActivity)activity).getSupportFragmentManager() ,"TaskVerificationFragment");
        }
        else
        {
            ToastUtils.showToast("网络未连接");
            return;
        }

    }

    /**
     * execute calls this while times is 0, and calls it again for the recharge task once no reward
     * is pending.
     */
    protected abstract void performTask();

}
