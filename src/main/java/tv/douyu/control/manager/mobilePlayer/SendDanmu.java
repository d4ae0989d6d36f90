/*
 * Sends danmu messages typed or picked in the mobile player's face-edit widget.
 * bindFaceEditListener registers a listener on the widget reached through
 * activity.postEmperorRecommendation(). A picked face goes to sendFaceDanmu, and a sent message
 * goes to sendDanmu, which chooses a DanmuManager send method by type, reacts to the result code
 * and logs a click_pmsg_send dot. Both paths read the text from the given EditText and clear it
 * only when the send result is 0.
 */
package tv.douyu.control.manager.mobilePlayer;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.view.faceinput.FaceEditVerticalWidget;

public class SendDanmu {
    private MobilePlayerActivity activity;
    private DanmuManager danmuManager;
    public SendDanmu(Activity activity,DanmuManager danmuManager) {
        // The activity must be a MobilePlayerActivity, or this cast throws ClassCastException.
        this.activity = (MobilePlayerActivity)activity;
        this.danmuManager = danmuManager;
    }

    /** Same as bindFaceEditListener. */
    public void init() {
        bindFaceEditListener();
    }
    /**
     * 绑定表情输入面板的发送监听
     */
    public void bindFaceEditListener() {
        // If the activity, its postEmperorRecommendation() result or the face-edit widget is
        // missing, no listener is registered.
        if (activity == null || activity.postEmperorRecommendation() == null || activity.postEmperorRecommendation().getFaceEditWidget() == null)
            return;

        activity.postEmperorRecommendation().getFaceEditWidget().setOnFaceEditViewListener(new FaceEditVerticalWidget.FaceEditViewListener() {
            @Override
            public void onFaceSelected(EditText editText,int faceId) {
                Map<String, String> map = new HashMap<>();
                map.put("msg_type", "1");
                map.put("code", "-1");
                map.put("is_fee", "0");
                // The face-pick dot is logged before sending, with fixed msg_type 1, code -1 and
                // is_fee 0, whatever the send result.
                PointManager.getInstance().sendDotWithExt("click_pmsg_send|page_studio_p", DotUtil.getPlayerPageName(activity), DotUtil.mapToJson(map));
                sendFaceDanmu(editText,faceId);
            }

            @Override
            public void onFaceSent(EditText editText,int code, boolean isFree, int type, int faceId) {
                sendDanmu(editText, code, isFree, type, faceId);
            }
        });
    }


    public void sendDanmu(EditText inputEditText,int code, boolean isFree, int type, int id) {
        Map<String, String> map = new HashMap<>();

        String content = inputEditText.getText().toString();
        String msgType = "1";
        int sendResult = 0;

        // Types 1 to 5 choose the send method and the msg_type reported. Type 2 with code -1 uses
        // the plain type-1 send and reports msg_type 1. Any other type sends nothing and leaves
        // sendResult at 0.
        switch (type) {
            case 1:
                sendResult = danmuManager.sendDanmuByType(content, 1, id);
                msgType = "1";
                break;
            case 2:
                if (-1 == code) {
                    sendResult = danmuManager.sendDanmuByType(content, 1, id);
                } else {
                    sendResult = danmuManager.sendColorDanmu(content, code, isFree, id);
                    msgType = "4";
                }
                break;
            case 3:
                sendResult = danmuManager.sendDanmu(content);
                msgType = "2";
                break;
            case 4:
                // Without room info the method returns here, so the input is neither refreshed nor
                // cleared and no dot is logged.
                if (activity.roomInfo == null) {
                    ToastUtils.showToast("请稍后");
                    return;
                }
                // The room's cid2 and the user's loudspeaker card id are both parsed to int with
                // NumberUtils.toInt.
                sendResult = danmuManager.sendDanmuWithColor(content, NumberUtils.toInt(activity.roomInfo.getCid2()), NumberUtils.toInt(UserInfoManger.getInstance().getLoudspeakerCardId()));
                msgType = "3";
                break;
            case 5:
                sendResult = danmuManager.sendDanmuWithMode(content,code);
                msgType = "5";
                break;
        }

        activity.postEmperorRecommendation().refreshInput();

        // Result 0 clears the input, 1 starts login and 2 opens the recharge screen with the
        // yuchi_not_enough text. Any other result leaves the input as is.
        switch (sendResult) {
            case 0:
                inputEditText.getText().clear();
                break;
            case 1:
                LoginDialogManager.getInstance().startLogin(activity, getClass().getName(), "click_pmsg_send");
                break;
            case 2:
                Intent intent = new Intent(activity, RechargeActivity.class);
                intent.putExtra("gift_content", Util.getString(R.string.yuchi_not_enough));
                SwitchUtil.openIntent(activity, intent);
                break;
        }

        map.put("code", code + "");
        String isFee = "0";
        int danmukeCount = NumberUtils.toInt(UserInfoManger.getInstance().getDanmuCardCount());
        // A code other than -1 that is free gives "2". A paid code while danmu cards remain gives
        // "3". Code -1 gives "-1", and anything else stays "0". For example, code 5, not free,
        // with 0 cards reports "0".
        if (code != -1 && isFree) {
            isFee = "2";
        } else if (code != -1 && !isFree && danmukeCount > 0) {
            isFee = "3";
        } else if (code == -1) {
            isFee = "-1";
        }
        map.put("is_fee", isFee);
        map.put("msg_type", msgType);
        PointManager.getInstance().sendDotWithExt("click_pmsg_send|page_studio_p", DotUtil.getPlayerPageName(activity), DotUtil.mapToJson(map));
    }

    /**
     * 发送表情弹幕
     *
     * @param code
     */
    private void sendFaceDanmu(EditText inputEditText,int code) {
        if(inputEditText == null || danmuManager == null || activity == null)
            return;
        String content = inputEditText.getText().toString();
        // faceId goes in the slot that sendDanmu fills with 1 for type-1 messages, and the id is
        // fixed at 0.
        int sendFaceResult = danmuManager.sendDanmuByType(content, code, 0);
        // Only results 0 and 1 are handled. The login source is the activity's class name, and the
        // input is refreshed after the result is handled.
        switch (sendFaceResult) {
            case 0:
                inputEditText.getText().clear();
                break;
            case 1:
                LoginDialogManager.getInstance().startLogin(activity, activity.getClass().getName(), "click_pmsg_send");
                break;
        }
        activity.postEmperorRecommendation().refreshInput();
    }
}
