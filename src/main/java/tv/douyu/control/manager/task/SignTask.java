/*
 * Sign-in task that, for the 签到 item, opens a verification dialog. Otherwise performTask posts a
 * sign request and shows the server's answer in a dialog. isRequesting keeps a second request from
 * starting while one is pending. Both callbacks pass their text through a Handler that shows the
 * shared alert dialog.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.RandomGUID;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.SignResponseBean;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.fragment.dialog.SignVerificationFragment;

public class SignTask extends CommonTask{

    private MyAlertDialog alertDialog;

    private boolean isRequesting;

    /**
     * The only message code the Handler acts on; messages with other what values are ignored.
     */
    private final int messageWhat = 0x11123;

    private Handler handler;

    public SignTask(Activity activity,TaskBean bean){
        super(activity,bean);
        alertDialog = new MyAlertDialog(this.activity);

        // A Handler built without a Looper argument binds to the constructing thread's Looper.
        // SignTask must therefore be created on a thread with one, and callback results are shown
        // on that thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                switch(msg.what){
                    case messageWhat:
                        alertDialog.setNegativeButtonText("确定");
                        alertDialog.setMessage(msg.obj.toString());
                        alertDialog.show();
                        break;
                }
            }
        };
    }
/*
 *   当任务=签到，则弹出签到验证界面
 * */
    @Override
    public void execute(){
        // Unlike CommonTask.execute, a completed task with no pending reward always shows the
        // already-received notice.
        if(bean.times == 0){
            if("签到".equals(bean.text)){
                showVerificationFragment();
            }else {
                performTask();
            }
        } else if(bean.reward_times > 0){
            receiveAward();
        } else{
            showAlreadyReceived();
        }
    }
/*
* 弹出签到验证界面
* */
    private void showVerificationFragment(){
        if(SoraApplication.getInstance().isNetworkConnected())
        {
            SignVerificationFragment fragment = new SignVerificationFragment();
            // 添加SessionKey
            fragment.setSessionKey(DeviceUtils.getPersistentUuid(activity));
            // The activity must implement SignVerificationFragment.SignCallBack and be a
            // FragmentActivity, or these casts throw ClassCastException.
            fragment.setCallBack((SignVerificationFragment.SignCallBack)activity);
            fragment.show(((FragmentActivity)activity).getSupportFragmentManager(),"SignVerificationFragment");
        }
        else
        {
            ToastUtils.showToast("网络未连接");
            return;
        }
    }

    @Override
    protected void performTask(){
        // A call made while a request is pending does nothing; each callback clears the flag.
        if(!isRequesting){
            isRequesting = true;
            // A fresh RandomGUID hexDigest is sent with each request.
            String md5 = new RandomGUID().hexDigest;
            APIHelper.getInstance().postSignTask(activity,md5,createSignCallback());
        }
    }

    public DefaultCallback createSignCallback(){
        return new DefaultCallback<SignResponseBean>(){

            @Override
            public void onFailure2(String error_code,String error_msg){
                // The flag is cleared before posting, so a later performTask can send again.
                isRequesting = false;
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = "获取观看视频时间错误";
                handler.sendMessage(msg);

            }

            @Override
            public void onSuccess2(SignResponseBean signResponseBean){
                isRequesting = false;
                Message msg = new Message();
                msg.what = messageWhat;
                // online_time is formatted by DateUtils.formatDuration into the remaining-viewing
                // message.
                msg.obj = String.format("您还需要持续观看视频%s,可领取150鱼丸奖励",DateUtils.formatDuration(signResponseBean.online_time));
                handler.sendMessage(msg);
            }
        };
    }
}
