/*
 * Settings screen with three switches. Friend-message and stranger-message settings are read and
 * committed through the shared NotifySettingPresenter instance, while the sound switch lives only
 * in shared preferences under im_notify_sound. Server values arrive in onNotifySuccess, where the
 * string 1 turns a switch on; if the read fails, both switches fall back to on. A failed update
 * sets the switch back to the opposite of the requested value after 500 ms.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.bean.NotifySetting;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.presenter.NotifySettingPresenter;
import com.evmeto.message.presenter.iview.NotifySettingView;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.widget.SwitchButton;

/**
 * 新消息通知设置界面
 */
public class NotifySettingActivity extends BaseActivity implements View.OnClickListener, NotifySettingView
        , SwitchButton.OnSwitchStateChangeListener {

    private static final String TAG = NotifySettingActivity.class.getName();

    private ImageView mBack;
    private SwitchButton mFriendMsgBtn;
    private SwitchButton mStrangerBtn;
    private SwitchButton mSoundBtn;
    /**
     * Server values for the two pushed settings; OPEN is the only string read as on.
     */
    private static final String CLOSE = "0";
    private static final String OPEN = "1";

    @Override
    public void onCreate(Bundle savedInstanceState,
                         PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_notifysetting);
    }

    @Override
    protected void initLocalData() {
        // Attaches this activity to the shared presenter instance so its callbacks arrive here.
        NotifySettingPresenter.getInstance().attachActivity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_head_nv_title)).setText("消息设置");
        mBack = ((ImageView) findViewById(R.id.iv_head_nv_left));
        mFriendMsgBtn = ((SwitchButton) findViewById(R.id.switch_friend_msg));
        mStrangerBtn = ((SwitchButton) findViewById(R.id.switch_stranger_msg));
        mSoundBtn = ((SwitchButton) findViewById(R.id.switch_sound));
        // The sound switch comes from local preferences and is set right away; the other two wait
        // for the server reply.
        boolean isOpen = DataManager.getSharePrefreshHelper().getTrueBoolean("im_notify_sound");//提示音
        mSoundBtn.setOn(isOpen);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mFriendMsgBtn.setOnSwitchStateChangeListener(this);
        mStrangerBtn.setOnSwitchStateChangeListener(this);
        mSoundBtn.setOnSwitchStateChangeListener(this);
    }

    @Override
    protected void initData() {
        NotifySettingPresenter.getInstance().getNotifySetting();
    }

    @Override
    public void onNotifySuccess(NotifySetting notifySetting) {
        // Any value other than 1, including null, leaves the switch off.
        mFriendMsgBtn.setOn(OPEN.equals(notifySetting.pushFriendMsg), true);
        mStrangerBtn.setOn(OPEN.equals(notifySetting.pushStranger), true);
    }

    @Override
    public void onNotifyFail(int stateCode) {
        // The fallback shows both switches as on; -1000 and other codes only change the toast
        // text.
        mFriendMsgBtn.setOn(true);
        mStrangerBtn.setOn(true);
        if (stateCode == -1000) {
            ToastUtil.showMessage(getResources().getString(R.string.im_connect_error));
        } else {
            ToastUtil.showMessage(getResources().getString(R.string.im_get_setting_fail));
        }
    }

    @Override
    public void onUpdateSuccess(String type, String isOpen) {
        // Only im_notify_master results are stored locally, under the type plus uid, as true when
        // isOpen is 1. Session and stranger updates store nothing here.
        if ("im_notify_master".equals(type)) {
            String uid = LoginModule.getInstance().getUid();
            DataManager.getSharePrefreshHelper().setBoolean("im_notify_master" + uid, "1".equals(isOpen));
        }
    }

    @Override
    public void onUpdateFail(final String type, final String isOpen, final int stateCode) {
        // After 500 ms, shows a toast for stateCode and reverts the switch: a failed request for 1
        // sets it off, and any other value sets it on.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showNoConnMessage(stateCode);
                if ("im_notify_session".equals(type)) {
                    mFriendMsgBtn.setOn(!"1".equals(isOpen), true);
                } else if ("im_notify_stranger".equals(type)) {
                    mStrangerBtn.setOn(!"1".equals(isOpen), true);
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handling runs first, then back is handled here.
        super.onClick(v);
        if (v.getId() == R.id.iv_head_nv_left) {
            onBackPressed();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NotifySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onSwitchStateChange(View compoundButton, boolean on) {
        int id = compoundButton.getId();
        // Maps each switch to its setting type, sending 1 for on and 0 for off; sound is saved
        // locally only.
        if (id == R.id.switch_friend_msg) {
            NotifySettingPresenter.getInstance().commitNotifySetting("im_notify_session", on ? OPEN : CLOSE);
        } else if (id == R.id.switch_stranger_msg) {
            NotifySettingPresenter.getInstance().commitNotifySetting("im_notify_stranger", on ? OPEN : CLOSE);
        } else if (id == R.id.switch_sound) {
            DataManager.getSharePrefreshHelper().setBoolean("im_notify_sound", on);//提示音
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
