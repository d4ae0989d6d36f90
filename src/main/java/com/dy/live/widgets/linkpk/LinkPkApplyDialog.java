/*
 * Tracks an outgoing PK invitation from this anchor while it waits for an answer. setAnchorInfo
 * fills the dialog with the other anchor's avatar and name, shows a tips bar that lives in the
 * host activity's layout, and starts a five-minute countdown that updates the dialog and the bar
 * every second. Tapping the bar reopens the dialog. Pressing the cancel button, letting the
 * countdown run out, or calling cancelInvite from outside all end the wait through cancelInvite,
 * which sends a message for the other room and hides the bar. setDanmakuManager must be called
 * before any cancel that has a valid room id.
 */
package com.dy.live.widgets.linkpk;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.common.DanmukuManager;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LinkPkAnchorInfoBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 主播连麦PK等待接受控制类
 */
public class LinkPkApplyDialog extends Dialog implements View.OnClickListener {
    private LinearLayout tipsLayout;//提示布局
    private CustomImageView otherAvatar;
    private TextView otherNameText;
    private TextView timeText;//剩余时间
    private TextView waitTimeText;
    private LinkPkAnchorInfoBean anchorInfo;
    private DanmukuManager danmakuManager;
    /**
     * True from showTips until dismissTips runs or the countdown ends.
     */
    private boolean waiting = false;
    private LinkApplyCDTimer countDownTimer;
    private Activity activity;

    public LinkPkApplyDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
        // initView is called after activity is stored because it inflates its views with it.
        initView();
    }

    public LinkPkApplyDialog(Activity context) {
        this(context, R.style.setting_birthday_dialog);
    }

    public void setAnchorInfo(LinkPkAnchorInfoBean anchorInfo) {
        this.anchorInfo = anchorInfo;
        showTips();
    }

    public void setDanmakuManager(DanmukuManager danmakuManager) {
        this.danmakuManager = danmakuManager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_linkpk_apply_tips:
                // Tapping the tips bar reopens the dialog if it is hidden; the countdown keeps
                // running either way.
                if(!isShowing()){
                    show();
                }
                break;

            case R.id.fly_linkpk_cancel:
                // The dot uses an empty room id when none is known.
                String rid = (anchorInfo != null && anchorInfo.getRoomId() != null) ? anchorInfo.getRoomId() : "";
                PointManager.getInstance().sendDotWithRid("click_anchorlive_micchat_invitesend_cancel|page_live_anchor",
                        DotUtil.buildKeyValueJson(new String[]{"receive_rid", rid}));
                cancelInvite();
                dismiss();
                break;
        }
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void dismissTips() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tipsLayout.setVisibility(View.GONE);
        waiting = false;
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_link_pk_anchor_apply, null);
        CustomImageView myAvatar = (CustomImageView) view.findViewById(R.id.imgv_my_user_icon);
        TextView myName = (TextView) view.findViewById(R.id.tv_my_user_name);
        otherAvatar = (CustomImageView) view.findViewById(R.id.imgv_other_user_icon);
        otherNameText = (TextView) view.findViewById(R.id.tv_other_user_name);
        waitTimeText = (TextView) view.findViewById(R.id.tv_link_wait_time);
        view.findViewById(R.id.fly_linkpk_cancel).setOnClickListener(this);
        ImageLoader.getInstance().display(myAvatar, UserInfoManger.getInstance().getAvatar());
        myName.setText(UserInfoManger.getInstance().getNickname());

        // The tips bar belongs to the activity's layout, not the dialog's, so it stays visible
        // after the dialog is dismissed; the activity must contain this view.
        tipsLayout = (LinearLayout)activity.findViewById(R.id.lly_linkpk_apply_tips);
        tipsLayout.setOnClickListener(this);
        timeText = (TextView)tipsLayout.findViewById(R.id.tv_time);
        getWindow().setContentView(view, createLayoutParams());
    }

    private void showTips() {
        String avatar = "";
        String nickName = "";
        if (anchorInfo != null) {
            avatar = anchorInfo.getAvatar();
            nickName = anchorInfo.getNickName() == null ? "" : anchorInfo.getNickName();
        }
        ImageLoader.getInstance().display(otherAvatar, avatar);
        otherNameText.setText(nickName);
        tipsLayout.setVisibility(View.VISIBLE);
        waiting = true;
        // A single timer is reused: an existing one is cancelled and started again, so each
        // setAnchorInfo restarts the full 300000 ms, which is 5 minutes with a tick every 1000 ms.
        if (countDownTimer == null) {
            countDownTimer = new LinkApplyCDTimer(300000L, 1000L);
        } else {
            countDownTimer.cancel();
        }
        countDownTimer.start();
    }

    /**
     * 发送取消连麦消息
     */
    public void cancelInvite() {
        // A missing room id, or one that parses to 0, sends nothing and only logs; the tips are
        // hidden in every case.
        int prid = 0;
        if (anchorInfo != null) {
            prid = NumberUtils.parseInt(anchorInfo.getRoomId());
        }
        if (prid != 0) {
            danmakuManager.sendLinkPkAccept(prid);
        }else{
            MasterLog.c("linkpk", " cancel invite fail!! prid = " + prid);
        }
        dismissTips();
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        Window window = getWindow();
        // The window is anchored bottom-left, has no dimming, and is as wide as the display.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setWindowAnimations(R.style.setting_birthday_dialog_anim);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0f);
        int width = DisPlayUtil.getDisplayWidth(activity);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 申请等待倒计时
     */
    class LinkApplyCDTimer extends CountDownTimer {

        public LinkApplyCDTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are cut to whole seconds, so 299500 ms becomes 299, and
            // the result is formatted into both time texts.
            String time = DateUtils.formatSeconds((int) (millisUntilFinished / 1000));
            waitTimeText.setText(time);
            timeText.setText(time);
        }

        @Override
        public void onFinish() {
            // On timeout the invite is cancelled through cancelInvite, the dialog is closed and
            // the toast from showBusyToast is shown.
            waiting = false;
            MasterLog.f("linkmic", "Linkpk confirm CDTimer onFinish");
            waitTimeText.setText("00:00");
            timeText.setText("00:00");
            tipsLayout.setVisibility(View.GONE);
            cancelInvite();
            dismiss();
            showBusyToast();
        }
    }

    /**
     * Widens the window to match its parent, replacing the fixed display width set at creation.
     */
    public void updateWindowSize() {
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wlp);
    }

    private void updateTipsPosition() {
        int[] viewLocations = new int[2];
        ((RecorderCameraPortraitActivity)activity).getLinkMicBtn().getLocationInWindow(viewLocations);
        int linkBtnWidth = ((RecorderCameraPortraitActivity)activity).getLinkMicBtn().getWidth();
        // Centers the bar on the link button. For example, a button at x 600 that is 100 wide,
        // with a bar 200 wide, gives 600 + 50 - 100 = 550. The activity must be a
        // RecorderCameraPortraitActivity.
        int xPosition = viewLocations[0]+linkBtnWidth/2 - tipsLayout.getWidth()/2;
        tipsLayout.setX(xPosition);
        tipsLayout.invalidate();
    }

    public void  showBusyToast(){
        String nickName;
        if(anchorInfo == null ){
            nickName = "";
        }else{
            nickName = anchorInfo.getNickName();
        }
        // A missing or empty nickname falls back to the author string resource before it is put
        // into the busy format.
        if(TextUtils.isEmpty(nickName)) nickName= activity.getString(R.string.author);
        final String sFormat = activity.getString(R.string.linkpk_anchor_busy);
        ToastUtils.showToast(String.format(sFormat, nickName));
    }
}
