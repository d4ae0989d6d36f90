/*
 * Checks a pending reward first. Otherwise, while times is below 100, a dialog shows the sharing
 * instructions and the count (for example 【当前7/100】) after a platform line separator. From 100 on,
 * the already-received notice shows.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.dialog.MyAlertDialog;

public class ShareLiveTask extends CommonTask{

    public ShareLiveTask(Activity activity,TaskBean bean){
        super(activity,bean);
    }

    @Override
    public void execute(){
        if(bean.reward_times > 0){
            receiveAward();
        }else if(bean.times < 100){
            performTask();
        } else {
            showAlreadyReceived();
        }

    }

    @Override
    protected void performTask(){
        MyAlertDialog dialog = new MyAlertDialog(activity);
        String text = String.format("将直播间分享到其他平台,每个好友点击后均可领取10鱼丸,%s【当前%d/100】", System.getProperty("line.separator"), bean.times);
        dialog.setNegativeButtonText("确定");
        dialog.setMessage((CharSequence) text);
        dialog.show();
    }
}
