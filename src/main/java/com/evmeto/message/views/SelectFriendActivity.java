/*
 * Lets the user pick friends from a letter-indexed list and send to all of them, then reports
 * per-friend send results. SelectFriendPresenter holds the friend list and the selected list. The
 * main list adapter and the SelectedAvatarView row both read from it, and onItemEvent and the
 * avatar row's remove listener keep all three in step. Sending goes through sendAll, and the
 * presenter calls back with showPromptDialog once results are known. Dismissing the dialog with
 * type 1 closes the screen. A login is started first if the user is offline or login failed.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.message.Message;
import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.adapter.SelectFriendAdapter;
import com.evmeto.message.bean.Friend;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.presenter.SelectFriendPresenter;
import com.evmeto.message.presenter.iview.SelectFriendView;
import com.evmeto.message.widget.SelectedAvatarView;
import com.evmeto.message.widget.dialog.LianMaiErrorDialog;
import com.evmeto.message.widget.friendsort.SideBar;
import com.evmeto.message.widget.friendsort.TouchableRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友选择
 */
public class SelectFriendActivity extends BaseActivity implements BaseAdater.OnItemEventListener, SelectFriendView,
        LianMaiErrorDialog.OnDialogDismissListener, SideBar.OnTouchingLetterChangedListener {
    // 刷新好友选择界面
    public static final String ACTION_REFRESH_UI = "im_refresh_select_friend";

    /**
     * Minimum friend count for showing the letter sidebar.
     */
    private static final int SIDEBAR_COUNT = 6;
    private SelectFriendAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LianMaiErrorDialog mDialog;
    private ImageView mBack;
    private TextView mTitle;
    private TextView mSend;
    private LinearLayout mEmptyView;
    private TextView tvNoFriends;
    private TextView tvSearchDescribe;
    private SideBar mSideBar;
    private SelectFriendPresenter mSelectFriendPresenter;
    private TouchableRecyclerView mRecyclerView;
    private SelectedAvatarView mSelectedAvatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_select_friend);
        setStatusBarImmerse(this);
    }

    @Override
    protected void initLocalData() {
        // Login is triggered only for the OFFLINE and FAIL states. Any other state is left alone.
        if (LoginEvent.getInstance().getLoginState() == LoginEvent.LoginState.OFFLINE
                || LoginEvent.getInstance().getLoginState() == LoginEvent.LoginState.FAIL) {
            LoginEvent.getInstance().Login();
        }
        // These keys match the ones written by start.
        String userAvatar = getIntent().getStringExtra("avatar");
        String roomId = getIntent().getStringExtra("room_id");
        mSelectFriendPresenter = new SelectFriendPresenter();
        mSelectFriendPresenter.init(userAvatar, roomId);
    }

    @Override
    protected void initView() {
        super.initView();
        initEmptyView();
        mBack = (ImageView) findViewById(R.id.iv_head_nv_left);
        mTitle = (TextView) findViewById(R.id.tv_head_nv_title);
        mTitle.setText(getString(R.string.im_select_friend));
        mSend = (TextView) findViewById(R.id.tv_head_nav_right);
        mSend.setVisibility(View.VISIBLE);
        mSend.setText(getString(R.string.im_select_friend_send));
        mSend.clearFocus();
        // The screen starts with nothing selected, so the send button shows the gray plain label.
        setSendText(0);
        mSideBar = (SideBar) findViewById(R.id.sidebar_select_friend);
        mSideBar.setTextView((TextView) findViewById(R.id.tv_select_friend_dialog));
        mSelectedAvatarView = (SelectedAvatarView) findViewById(R.id.view_selected_friend);
        // Indexes in the avatar row correspond to indexes in the presenter's selected list. The
        // remove listener relies on this.
        mSelectedAvatarView.initData(mSelectFriendPresenter.getSelectedList());
        mRecyclerView = (TouchableRecyclerView) findViewById(R.id.recycler_select_friend);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new SelectFriendAdapter();
        mAdapter.setLoadMoreEnable(false);
        mRecyclerView.setAdapter(mAdapter);
        mDialog = new LianMaiErrorDialog(this, R.style.im_lian_mai_dialog);
        mSelectFriendPresenter.attachActivity(this);
    }

    private void initEmptyView() {
        mEmptyView = (LinearLayout) findViewById(R.id.ll_no_data);
        tvNoFriends = (TextView) findViewById(R.id.tv_load_nodata);
        tvSearchDescribe = (TextView) findViewById(R.id.tv_load_nodata_description);
        findViewById(R.id.tv_load_nodata_button).setVisibility(View.GONE);
        tvNoFriends.setText(getString(R.string.im_load_nodata));
        tvSearchDescribe.setText(getString(R.string.im_load_nodata_desc));
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mDialog.setOnDialogDismissListener(this);
        mAdapter.setOnItemEventListener(this);
        mSideBar.setOnTouchingLetterChangedListener(this);
        // The friend is looked up by avatar index before anything is removed, so both removals
        // refer to the same entry. The whole adapter is refreshed because the friend's row
        // position in the main list is not known here.
        mSelectedAvatarView.setOnRemoveSelectedFriendListener(new SelectedAvatarView.OnRemoveSelectedFriendListener() {
            @Override
            public void onRemoveSelectedFriend(int position) {
                mSelectFriendPresenter.removeSelectedFriend(mSelectFriendPresenter.getSelectedList().get(position));
                mSelectedAvatarView.removeSelectedFriend(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        // refreshUI also calls this to reload the list, the sidebar and the empty view after data
        // changes.
        mAdapter.refreshData(mSelectFriendPresenter.getFriendList());
        isShowSideBar(mSelectFriendPresenter.getFriendList());
        showEmptyView();
    }

    private void isShowSideBar(List<Friend> dataList) {
        // For example, 5 friends hides the sidebar and 6 shows it.
        mSideBar.setVisibility(dataList.size() >= SIDEBAR_COUNT ? View.VISIBLE : View.GONE);
    }

    private void sendAll() {
        // With nothing selected, the send button does nothing. Otherwise the loading dialog
        // appears and sending starts 500 ms later.
        if (mSelectFriendPresenter.getSelectedList().size() > 0) {
            showRequestLoading(getString(R.string.im_loading_send));
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSelectFriendPresenter.sendAll();
                }
            }, 500);
        }
    }

    private void showEmptyView() {
        // An empty list gets a white background and shows the empty view. A non-empty list uses
        // the normal background and hides it.
        mRecyclerView.setBackgroundResource(mSelectFriendPresenter.getFriendList().size() > 0 ? R.color.im_background :
                R.color.im_white);
        mEmptyView.setVisibility(mSelectFriendPresenter.getFriendList().size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // super.onClick runs before the repeat-click check, so the check only blocks the back and
        // send actions.
        if (isRepeatClick()) {
            return;
        }
        if (id == R.id.iv_head_nv_left) {
            onBackPressed();
        } else if (id == R.id.tv_head_nav_right) {
            sendAll();
        }
    }

    @Override
    public void onItemEvent(int position, int type) {
        if (type == 1) {
            // Position 0 is ignored. Other adapter positions are passed to the presenter
            // unchanged.
            if (position >= 1) {
                Friend friend = mSelectFriendPresenter.getFriend(position);
                if (friend.isSelect) {
                    // The selected-list index is read before removal so the avatar row removes the
                    // matching slot.
                    int selectedPosition = mSelectFriendPresenter.getSelectedPosition(friend);
                    mSelectFriendPresenter.removeSelectedFriend(friend);
                    mSelectedAvatarView.removeSelectedFriend(selectedPosition);
                    mAdapter.notifyItemChanged(position);
                } else {
                    // New selections stop at the presenter's limit, and a limit dialog is shown
                    // instead. Deselecting is never blocked.
                    if (mSelectFriendPresenter.isOverLimit()) {
                        mDialog.showLimit();
                    } else {
                        friend.isSelect = !friend.isSelect;
                        mSelectFriendPresenter.addSelectedFriend(friend);
                        // The avatar is inserted at the friend's index in the selected list after
                        // it has been added there.
                        mSelectedAvatarView.addSelectedFriend(mSelectFriendPresenter.getSelectedPosition(friend));
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }
        } else {
            if (type == 2) {
                // Event type 2 opens the add screen, tagged with where it came from.
                AddActivity.start(this, "im_from_select_friend");
            }
        }
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // Only the first character of the touched letter is used. A position of -1 means that
        // section is missing, so no scroll happens. Offset 0 puts the section's first row at the
        // top.
        int position = mAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void showPromptDialog(List<Friend> sendFailList) {
        // This closes the loading dialog opened in sendAll.
        hideRequestLoading();
        List<Friend> toSendFailList = new ArrayList<>();
        int sendSuccessCount = 0;
        // Entries flagged audioSendSuccess are counted, and the rest are collected as failures.
        // For example, 5 entries with 2 successes gives setAudioTag(2, 3) and a partial-fail
        // dialog listing the 3 failures. With 0 successes, the full-fail dialog gets the whole
        // list.
        for (Friend sendFailFriend : sendFailList) {
            if (sendFailFriend.audioSendSuccess) {
                sendSuccessCount++;
            } else {
                toSendFailList.add(sendFailFriend);
            }
        }
        Message.setAudioTag(sendSuccessCount, sendFailList.size() - sendSuccessCount);
        if (sendSuccessCount > 0) {
            mDialog.showPartFail(toSendFailList, sendSuccessCount);
        } else {
            mDialog.showFail(sendFailList);
        }
    }

    @Override
    public void setSendText(int count) {
        // For example, a count of 3 gives a white "确定(3)", and 0 gives a gray "确定" with no count.
        if (count > 0) {
            mSend.setTextColor(getResources().getColor(R.color.im_white));
            mSend.setText(String.format("确定(%d)", count));
        } else {
            mSend.setTextColor(getResources().getColor(R.color.im_gray_ffb080));
            mSend.setText("确定");
        }
    }

    @Override
    public void refreshUI() {
        // The avatar row is refreshed before the list data is reloaded.
        mSelectedAvatarView.refreshList();
        initData();
    }

    @Override
    public void onDismiss(int type) {
        // Only dismiss type 1 closes the screen. Other types keep it open.
        if (type == 1) {
            onBackPressed();
        }
    }

    public static void start(Context context, String userAvatar, String roomId) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra("avatar", userAvatar);
        intent.putExtra("room_id", roomId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the base teardown runs.
        mSelectFriendPresenter.destroy();
        super.onDestroy();
    }
}
