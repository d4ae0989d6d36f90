/*
 * Shows and manages the chat settings for one user, whose id comes from the "fid" extra: profile
 * header, remark name, a link to their zone, reporting, and a blacklist switch. initLocalData
 * builds the presenter, loads the cached friend, registers a close broadcast and creates the
 * dialog. initView then binds the views and renders that cache, and initData asks the network for
 * fresh info, which getUserInfoSuccess renders again. Turning the switch on shows a prompt whose
 * BLACK event adds the user through the presenter, and turning it off removes them. Presenter
 * callbacks confirm or roll back the switch, and onResume rebuilds its state from
 * ShieldUserPresenter's shared black data.
 */
package com.evmeto.message.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.data.database.crud.FriendTable;
import com.evmeto.message.event.FriendshipEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.presenter.ChatSettingPresenter;
import com.evmeto.message.presenter.ConversationPresenter;
import com.evmeto.message.presenter.ShieldUserPresenter;
import com.evmeto.message.presenter.iview.ChatSettingView;
import com.evmeto.message.utils.RxBusUtil;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.SwitchButton;
import com.evmeto.message.widget.dialog.ZoneFullDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 用户聊天设置页面
 */
public class ChatSettingActivity extends BaseActivity implements ChatSettingView, SwitchButton.OnSwitchStateChangeListener {
    private static final String TAG = ChatSettingActivity.class.getName();
    private ImageView mBack;
    private TextView mRemarkName;
    private ZoneFullDialog zoneFullDialog;
    private RelativeLayout mReport;
    private RelativeLayout mEnterUserZone;
    private SwitchButton mSwitchButton;
    /**
     * Id of the user this screen is about; it is the key for every presenter call, and callbacks
     * and broadcasts for other ids are ignored.
     */
    private String mFid;
    /**
     * Last known profile, starting from the local table and replaced by refreshUI; it can stay
     * null, so setRemarkName falls back to mFid.
     */
    private ImUserInfo mFriend;
    private SimpleDraweeView mAvatar;
    private ImageView mIdentity;
    private ImageView mSex;
    private ImageView mLevel;
    private TextView mNickName;
    private Receiver mReceiver;
    private ChatSettingPresenter mChatSettingPresenter;
    /**
     * Holds mFid as its only element, because the presenter's blacklist calls take a list.
     */
    private List<String> uidList;
    /**
     * Whether mFid is believed blacklisted; it is set only in onResume from the shared black data
     * and cleared when the switch is turned off.
     */
    private boolean isBlacked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_chat_setting);
        setStatusBarImmerse(this);
    }

    @Override
    protected void initLocalData() {
        mFid = getIntent().getStringExtra("fid");
        mChatSettingPresenter = new ChatSettingPresenter(mFid);
        // Attaching is what lets the presenter's results come back through the ChatSettingView
        // callbacks below.
        mChatSettingPresenter.attachActivity(this);
        uidList = new ArrayList<>();
        uidList.add(mFid);
        mFriend = FriendTable.getInstance().getUserInfo(mFid);
        registerReceiver();
        // Must be created before initView runs, because refreshUI sets a listener on this dialog.
        zoneFullDialog = new ZoneFullDialog(ChatSettingActivity.this, R.style.FullDialog);
    }


    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.iv_head_nv_left);
        TextView title = (TextView) findViewById(R.id.tv_head_nv_title);
        title.setText(getResources().getString(R.string.im_chat_setting));
        mAvatar = (SimpleDraweeView) findViewById(R.id.iv_chat_setting_avatar);
        mSex = (ImageView) findViewById(R.id.iv_chat_setting_sex);
        mLevel = (ImageView) findViewById(R.id.iv_chat_setting_lv);
        mIdentity = (ImageView) findViewById(R.id.iv_identity);
        mNickName = (TextView) findViewById(R.id.tv_chat_setting_nickname);
        mRemarkName = (TextView) findViewById(R.id.tv_chat_setting_remarkname);
        mEnterUserZone = (RelativeLayout) findViewById(R.id.rl_friend_info);
        mReport = (RelativeLayout) findViewById(R.id.rl_chat_setting_report);
        mSwitchButton = (SwitchButton) findViewById(R.id.switch_ban);
        refreshUI(mFriend);
    }


    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mEnterUserZone.setOnClickListener(this);
        mReport.setOnClickListener(this);
        mSwitchButton.setOnSwitchStateChangeListener(this);
    }


    /**
     * Does nothing for null. Otherwise a remark name becomes the main label and the nickname row
     * reads "昵称：" plus the nickname; with no remark, that row is hidden and the label shows the
     * nickname, or the uid if the nickname is empty.
     */
    private void refreshUI(ImUserInfo friend) {
        if (friend != null) {
            mFriend = friend;
            setSex(friend.sex);
            Util.setAvatar(mAvatar, friend.avatar, this);
            Util.setLevel(this, mLevel, friend.level, friend.approve);
            if (TextUtils.isEmpty(friend.remarkName)) {
                mRemarkName.setText(TextUtils.isEmpty(friend.nickName) ? friend.uid : friend.nickName);
                mNickName.setVisibility(View.GONE);
            } else {
                mRemarkName.setText(friend.remarkName);
                mNickName.setVisibility(View.VISIBLE);
                mNickName.setText("昵称：" + (TextUtils.isEmpty(friend.nickName) ? friend.uid : friend.nickName));
            }
            // The badge shows only for identity "1"; any other value, including null, hides it.
            mIdentity.setVisibility("1".equals(friend.identity) ? View.VISIBLE : View.GONE);
            zoneFullDialog.setOnDialogEventListener(new ZoneFullDialog.OnDialogEventListener() {
                @Override
                public void onDialogEvent(ZoneFullDialog.Type type, int data) {
                    // Offline, the switch is flipped back from whatever state the user just gave
                    // it, so it matches the unchanged blacklist.
                    if (SystemUtil.isNetworkConnected(ChatSettingActivity.this)) {
                        if (type == ZoneFullDialog.Type.BLACK) {
                            // The user is actually blacklisted only here, once the prompt reports
                            // BLACK and the network is up; other dialog types turn the switch off.
                            mChatSettingPresenter.addBlackList(uidList);
                        } else {
                            mSwitchButton.setOn(false);
                        }
                    } else {
                        ToastUtil.showMessage("网络连接异常");
                        mSwitchButton.setOn(!mSwitchButton.isOn());
                    }
                }
            });
        }
    }


    @Override
    protected void initData() {
        // Results for any uid may arrive, so getUserInfoSuccess and getUserInfoFail compare the
        // uid with mFid first.
        UserInfoEvent.getInstance().getUserInfo2NetWork(mFid);
    }

    @Override
    public void getUserInfoSuccess(ImUserInfo friend) {
        if (friend != null && friend.getUid().equals(mFid)) {
            refreshUI(friend);
        }
    }

    @Override
    public void getUserInfoFail(String uid, int status) {
        if (mFid.equals(uid)) {
            ToastUtil.showNoConnMessage(status);
        }
    }

    @Override
    public void addToBlackSuccess() {
        // Clears this user's conversation and adds mFid to the shared black data, which the next
        // onResume reads to set isBlacked to true.
        FriendshipEvent.getInstance().OnAddFriendReqs(null);
        ConversationPresenter.getInstance().deleteFriendConversation(mFid);
        ShieldUserPresenter.getInstance().getBlackData().add(mFid);
        ToastUtil.showMessage("已添加至黑名单，你将不再收到对方的消息");
    }

    @Override
    public void addToBlackFail() {
        // Rolls the switch back off, because the add request did not go through.
        mSwitchButton.setOn(false);
        ToastUtil.showMessage("加入黑名单失败");
    }

    @Override
    public void blackOver() {
        ToastUtil.showMessage("黑名单人数已达上限");
        // The blacklist is full, so the switch is reset to off.
        mSwitchButton.setOn(false);
    }

    @Override
    public void removeToBlackSuccess() {
        ToastUtil.showMessage("已移出黑名单");
    }

    @Override
    public void removeToBlackFail() {
        // Removal failed, so the switch goes back on; isBlacked stays false until the next
        // onResume.
        mSwitchButton.setOn(true);
        ToastUtil.showMessage("移出黑名单失败");
    }

    @Override
    public void setRemarkName(String uid, String remarkName) {
        //接收到好友修改备注后，判断如果是本人，则刷新页面
        if (uid.equals(mFid)) {
            // Same fallback as refreshUI, with mFid used when no profile has been loaded.
            if (TextUtils.isEmpty(remarkName)) {
                mRemarkName.setText(mFriend == null ? mFid : TextUtils.isEmpty(mFriend.nickName) ? mFriend.uid : mFriend.nickName);
                mNickName.setVisibility(View.GONE);
            } else {
                mRemarkName.setText(remarkName);
                mNickName.setVisibility(View.VISIBLE);
                mNickName.setText("昵称：" + (mFriend == null ? mFid : TextUtils.isEmpty(mFriend.nickName) ? mFriend.uid : mFriend.nickName));
            }
        }
    }

    @Override
    public void hideDialog() {
        // Dismisses only a showing dialog; the prompt is closed from the presenter side.
        if (zoneFullDialog != null) {
            if (zoneFullDialog.isShowing()) {
                zoneFullDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Clicks that isRepeatClick flags as too close together are dropped entirely.
        if (!isRepeatClick()) {
            if (id == R.id.rl_friend_info) {
                MessageHelper.startZone(this, mFid, true, 2);
                MessageHelper.handleEvent("click_prmsg_chatsetting_home|page_prmsg");
            } else if (id == R.id.iv_head_nv_left) {
                onBackPressed();
            } else if (id == R.id.rl_chat_setting_report) {
                ReportActivity.start(this, mFid);
                MessageHelper.handleEvent("click_prmsg_chatsetting_report|page_prmsg");
            }
        }
    }

    /**
     * "0" hides the icon, "1" and "2" pick an image; any other value leaves the icon as it was.
     */
    private void setSex(String sex) {
        if ("0".equals(sex)) {
            mSex.setVisibility(View.GONE);
        } else if ("1".equals(sex)) {
            mSex.setVisibility(View.VISIBLE);
            mSex.setImageResource(R.drawable.im_card_man);
        } else if ("2".equals(sex)) {
            mSex.setVisibility(View.VISIBLE);
            mSex.setImageResource(R.drawable.im_card_woman);
        }
    }

    /**
     * Listens for the close-chat broadcast for the whole lifetime of the activity; onDestroy
     * unregisters it.
     */
    private void registerReceiver() {
        mReceiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evmeto.closeChat");
        registerReceiver(mReceiver, filter);
    }

    public static void start(Context context, String fid) {
        Intent intent = new Intent(context, ChatSettingActivity.class);
        intent.putExtra("fid", fid);
        context.startActivity(intent);
    }

    @Override
    public void onSwitchStateChange(View view, boolean isOn) {
        if (!isRepeatClick()) {
            // Skips a switch-on while mFid is already known blacklisted, so no second prompt
            // appears. With isBlacked false, either direction goes through; with isBlacked true,
            // only a switch-off does.
            if (isBlacked && isBlacked == isOn) {
                return;
            }
            if (isOn) {
                zoneFullDialog.showBlackPrompt();
            } else {
                // Cleared before the request returns; removeToBlackFail restores the switch but
                // not this flag.
                isBlacked = false;
                mChatSettingPresenter.delBlackList(uidList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //重写界面退出的动画效果
        setActivityOut(-1);
    }

    /**
     * Posts an "im_finish_activity" event on the shared RxBus; it runs on every resume.
     */
    public void closeHalfActivity() {
        RxBus rxBus = new RxBus();
        rxBus.type = "im_finish_activity";
        RxBusUtil.getInstance().post(rxBus);
    }


    @Override
    protected void onResume() {
        super.onResume();
        closeHalfActivity();
        // Resets to off, then scans the shared black list for mFid. For example, if the list holds
        // mFid, the scan sets isBlacked to true and turns the switch on. This resync also picks up
        // changes made on other screens.
        mSwitchButton.setOn(false);
        isBlacked = false;
        for (String tempUid : ShieldUserPresenter.getInstance().getBlackData()) {
            if (mFid != null && mFid.equals(tempUid)) {
                isBlacked = true;
                mSwitchButton.setOn(true);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (zoneFullDialog != null) {
            zoneFullDialog.dismiss();
        }
        // Unregisters the receiver that registerReceiver set up in initLocalData.
        if (mReceiver != null) unregisterReceiver(mReceiver);
        if (mChatSettingPresenter != null) {
            // Lets the presenter release what attachActivity bound to this screen before the
            // activity is torn down.
            mChatSettingPresenter.destroy();
        }
        super.onDestroy();
    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.evmeto.closeChat":
                    // Finishes only when the broadcast's "fid" extra equals this screen's user;
                    // broadcasts for other chats are ignored.
                    if (mFid != null && mFid.equals(intent.getStringExtra("fid"))) {
                        finish();
                    }
                    break;
            }
        }
    }
}
