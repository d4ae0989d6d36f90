/*
 * Settings screen for one chat contact: it lets the user report the contact, edit a remark name,
 * delete the friendship and toggle blacklisting. The contact id arrives as intent extras, and
 * refreshUI checks it against the shared friend list and blacklist to decide which rows show and
 * how the ban switch starts. Switch flips and row clicks open ZoneFullDialog prompts, whose
 * choices are forwarded to ZoneSettingPresenter. The presenter's success or failure callbacks then
 * update the rows, the switch and the shared lists. Failed or cancelled actions set the switch
 * back so it keeps matching the blacklist state.
 */
package com.evmeto.message.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.message.R;
import com.evmeto.message.bean.Friend;
import com.evmeto.message.event.FriendshipEvent;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.presenter.ConversationPresenter;
import com.evmeto.message.presenter.FriendListPresenter;
import com.evmeto.message.presenter.ShieldUserPresenter;
import com.evmeto.message.presenter.ZoneSettingPresenter;
import com.evmeto.message.presenter.iview.ZoneSettingView;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.widget.SwitchButton;
import com.evmeto.message.widget.dialog.ZoneFullDialog;
import com.tencent.TIMFriendStatus;

import java.util.List;

public class ZoneSettingActivity extends BaseActivity implements ZoneSettingView, SwitchButton.OnSwitchStateChangeListener {
    public static final int REQUEST_CODE_REMARK = 10;
    private ImageView mBack;
    private RelativeLayout mReport;
    private TextView mRemarkName;
    private RelativeLayout mEnterRemark;
    private TextView mRemoveFriend;
    /**
     * Contact id used for list lookups, presenter calls and conversation removal; mDecodeFid is
     * only sent out in the remark broadcast.
     */
    private String mFid;
    private String mDecodeFid;
    private SwitchButton mBan;
    /**
     * True when refreshUI found mFid in the blacklist; cleared when the user turns the switch off,
     * and read by onSwitchStateChange to skip an on-event while already blacked.
     */
    private boolean isBlacked;
    private ZoneSettingPresenter mZoneSettingPresenter;
    private ZoneFullDialog zoneFullDialog;
    /**
     * Friend-list entry for mFid, null until refreshUI finds a match; updateRemark and the remark
     * row click both dereference it.
     */
    private Friend friend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_zone_setting);
        setStatusBarImmerse(this);
    }

    @Override
    protected void initLocalData() {
        // Keys match the extras written by start().
        mFid = getIntent().getStringExtra("fid");
        mDecodeFid = getIntent().getStringExtra("decodeFid");
        mZoneSettingPresenter = new ZoneSettingPresenter();
        // Attached once here and released through destory() in onDestroy.
        mZoneSettingPresenter.attachActivity(this);
        zoneFullDialog = new ZoneFullDialog(this, R.style.FullDialog);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.iv_head_nv_left);
        TextView mTitle = findViewById(R.id.tv_head_nv_title);
        mTitle.setText(getResources().getString(R.string.im_zone_setting));
        mReport = findViewById(R.id.rl_zone_setting_report);
        mRemarkName = findViewById(R.id.tv_zone_remarkName);
        mEnterRemark = findViewById(R.id.rl_zone_setting_remark);
        mRemoveFriend = findViewById(R.id.tv_zone_remove_friend);
        mBan = findViewById(R.id.switch_ban);
        // Friend-only rows start hidden; refreshUI shows them only when mFid is in the friend
        // list.
        mRemoveFriend.setVisibility(View.GONE);
        mEnterRemark.setVisibility(View.GONE);

        refreshUI();
    }

    /**
     * Rebuilds row visibility and the switch from the shared friend list and blacklist; with an
     * empty mFid it only hides the loading indicator. Blacklist membership wins: a blacked friend
     * ends with the switch on and both friend rows hidden.
     */
    public void refreshUI() {
        hideRequestLoading();
        if (!TextUtils.isEmpty(mFid)) {
            List<Friend> friendList = FriendListPresenter.getInstance().getFriendList();
            for (Friend f : friendList) {
                // Rows are hidden for each non-matching entry met before the match, then shown at
                // the match and the loop stops; e.g. list [A, B] with mFid B ends with rows
                // visible and friend set to B.
                boolean isMyFriend = mFid != null && mFid.equals(f.getUid());
                if (isMyFriend) {
                    friend = f;
                    mEnterRemark.setVisibility(View.VISIBLE);
                    mRemoveFriend.setVisibility(View.VISIBLE);
                    mRemarkName.setText(f.getRemarkName());
                    break;
                } else {
                    mRemoveFriend.setVisibility(View.GONE);
                    mEnterRemark.setVisibility(View.GONE);
                }
            }
            // Checked after the friend loop so it can override the rows that loop made visible.
            List<String> blackList = ShieldUserPresenter.getInstance().getBlackData();
            for (String u : blackList) {
                boolean isInBlack = mFid != null && mFid.equals(u);
                if (isInBlack) {
                    isBlacked = true;
                    mBan.setOn(true);
                    mRemoveFriend.setVisibility(View.GONE);
                    mEnterRemark.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {
        setDialogEventListener();
        mBack.setOnClickListener(this);
        mReport.setOnClickListener(this);
        mEnterRemark.setOnClickListener(this);
        mRemoveFriend.setOnClickListener(this);
        mBan.setOnSwitchStateChangeListener(this);
    }

    private void setDialogEventListener() {
        // One handler serves every prompt the dialog shows, told apart by type.
        zoneFullDialog.setOnDialogEventListener(new ZoneFullDialog.OnDialogEventListener() {

            @Override
            public void onDialogEvent(ZoneFullDialog.Type type, int result) {
                // Analytics for the delete prompt are recorded before the network check, so they
                // fire even offline.
                if (type == ZoneFullDialog.Type.DELETE) {
                    MessageHelper.handleEvent("click_prmsg_mem_more_delete_del|page_prmsg");
                }
                if (type == ZoneFullDialog.Type.CANCLE_DELETE) {
                    MessageHelper.handleEvent("click_prmsg_mem_more_delete_cancel|page_prmsg");
                }
                if (SystemUtil.isNetworkConnected(ZoneSettingActivity.this)) {
                    if (type == ZoneFullDialog.Type.BLACK) {
                        mZoneSettingPresenter.addBlackList(mFid);
                    } else if (type == ZoneFullDialog.Type.DELETE) {
                        mZoneSettingPresenter.delFriend(mFid);
                    } else {
                        mBan.setOn(false);
                    }
                } else {
                    ToastUtil.showMessage("网络连接异常");
                    // Offline, nothing is sent and the switch is flipped to its opposite state to
                    // undo the user's toggle.
                    mBan.setOn(mBan.isOn() ? false : true);
                }
            }
        });
    }

    @Override
    public void addToBlackSuccess() {
        Toast.makeText(this, "已添加至黑名单，你将不再收到对方的消息", Toast.LENGTH_LONG).show();
        // Friend rows are hidden because a blacked contact is shown as not a friend, matching
        // refreshUI.
        mEnterRemark.setVisibility(View.GONE);
        mRemoveFriend.setVisibility(View.GONE);
        FriendshipEvent.getInstance().OnAddFriendReqs(null);
        ConversationPresenter.getInstance().deleteFriendConversation(mFid);
        // Adding mFid to the shared blacklist keeps later refreshUI calls in step without a
        // reload.
        ShieldUserPresenter.getInstance().getBlackData().add(mFid);
    }

    @Override
    public void addToBlackFail(int code) {
        // Reverts the switch the user turned on.
        mBan.setOn(false);
        ToastUtil.showMessage("加入黑名单失败");
    }

    @Override
    public void removeBlackSuccess() {
        Toast.makeText(this, "已移出黑名单", Toast.LENGTH_LONG).show();
        // Keeps the shared blacklist in step so refreshUI no longer treats the contact as blacked.
        ShieldUserPresenter.getInstance().getBlackData().remove(mFid);
    }

    @Override
    public void removeBlackFail(int code) {
        // Reverts the switch the user turned off.
        mBan.setOn(true);
        ToastUtil.showMessage("移出黑名单失败");
    }

    @Override
    public void updateRemark(String identify, String name) {
        // Only updates for this screen's contact, and relies on friend having been set by
        // refreshUI.
        if (identify.equals(mFid)) {
            friend.remarkName = name;
            mRemarkName.setText(name);
            sendBroadCastToZone(name);
        }
    }

    private void sendBroadCastToZone(String remark) {
        // The broadcast carries the decoded id, not mFid, along with the new remark.
        Intent intent = new Intent();
        intent.setAction("com.evmeto.message.remarkName");
        intent.putExtra("uid", mDecodeFid);
        intent.putExtra("remarkName", remark);
        sendBroadcast(intent);
    }

    @Override
    public void onDelFriendFail(int errid) {
        ToastUtil.showMessage("删除失败");
    }

    @Override
    public void onDelFriendSuccess(TIMFriendStatus timFriendStatus) {
        ToastUtil.showMessage("删除成功");
        // Removes the conversation with the former friend, then closes this screen.
        ConversationPresenter.getInstance().deleteFriendConversation(mFid);
        onBackPressed();
    }

    @Override
    public void blackOver() {
        // The blacklist is full, so the switch the user turned on is put back off.
        ToastUtil.showMessage("黑名单人数已达上限");
        mBan.setOn(false);
    }

    @Override
    public void onSwitchStateChange(View v, boolean b) {
        // Ignores repeat clicks, and an on-event while already blacked, so a switch that is
        // already on does not reopen the prompt.
        if (isRepeatClick() || (isBlacked && isBlacked == b)) {
            return;
        }
        // Turning on only opens the confirm prompt, and the blacklist call happens in the dialog
        // handler; turning off clears isBlacked and sends the removal at once.
        if (b) {
            zoneFullDialog.showBlackPrompt();
        } else {
            isBlacked = false;
            mZoneSettingPresenter.deleteBlackList(mFid);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (isRepeatClick()) {
            return;
        }
        if (id == R.id.rl_zone_setting_report) {
            ReportActivity.start(this, mFid);
            MessageHelper.handleEvent("click_prmsg_mem_more_report|page_prmsg");
        } else if (id == R.id.rl_zone_setting_remark) {
            // friend is non-null here because this row is only visible once refreshUI matched a
            // friend.
            startRemarkName(mFid, friend.getNickname());
            MessageHelper.handleEvent("click_prmsg_mem_more_memo|page_prmsg");
        } else if (id == R.id.tv_zone_remove_friend) {
            zoneFullDialog.showDeletePrompt();
            MessageHelper.handleEvent("click_prmsg_mem_more_delete|page_prmsg");
        } else if (id == R.id.iv_head_nv_left) {
            onBackPressed();
        }
    }

    /**
     * Launches this screen for a contact: uid becomes mFid and decodeUid becomes mDecodeFid.
     */
    public static void start(Context context, String uid, String decodeUid) {
        Intent intent = new Intent(context, ZoneSettingActivity.class);
        intent.putExtra("fid", uid);
        intent.putExtra("decodeFid", decodeUid);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startRemarkName(String fid, String remarkName) {
        Intent intent = new Intent(this, RemarkNameActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("remarkName", remarkName);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter is only created in initLocalData.
        if (mZoneSettingPresenter != null) {
            mZoneSettingPresenter.destory();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
