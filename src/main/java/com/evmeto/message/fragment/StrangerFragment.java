/*
 * Shows the stranger conversations held by a per-fragment StrangerPresenter and lets the user open
 * a chat or delete an entry. The presenter's stranger list is both the adapter's data and the
 * lookup for row taps, so every change to the list is followed by an adapter update.
 * refreshStrangers resyncs that list from ConversationPresenter's stranger list and requests
 * profiles only for entries that were not there before. refreshUserInfos redraws rows after
 * profiles arrive. Conversations are refreshed on create, shortly after each deletion and on
 * destroy.
 */
package com.evmeto.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.adapter.StrangerAdapter;
import com.evmeto.message.bean.Conversation;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.data.database.crud.StrangerTable;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.presenter.ConversationPresenter;
import com.evmeto.message.presenter.StrangerPresenter;
import com.evmeto.message.presenter.iview.StrangerView;
import com.evmeto.message.utils.RxBusUtil;
import com.evmeto.message.views.ChatActivity;
import com.evmeto.message.widget.SwipeLoadMoreRecyclerView;
import com.evmeto.message.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class StrangerFragment extends BaseFragment implements View.OnClickListener, BaseAdater.OnItemEventListener, StrangerView {

    private ImageView mBack;
    private ImageView mClose;
    public StrangerPresenter mStrangerPresenter;
    private StrangerAdapter mStrangerAdapter;
    private LinearLayout mLlBg;
    private TextView mTitle;

    private SwipeLoadMoreRecyclerView mRecyclerView;
    private LinearLayout mEmptyView;


    @Override
    protected void initLocalData() {

        // Asks for a conversation refresh so refreshStrangers can later rebuild the list.
        ConversationEvent.getInstance().refreshConversation();

        // The presenter is created per fragment and attached so its callbacks reach
        // refreshStrangers and refreshUserInfos; onDestroy releases it.
        mStrangerPresenter = new StrangerPresenter();
        mStrangerPresenter.attachActivity(this);

    }


    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.im_fragment_stranger, null);
    }

    @Override
    protected void initView(View view) {

        // 屏蔽点击事件
        View mStrangerFragment = view.findViewById(R.id.im_view_head);
        // A null listener still makes the header clickable, so taps do not pass through to views
        // beneath.
        mStrangerFragment.setOnClickListener(null);
        mTitle = (TextView) view.findViewById(R.id.tv_head_nv_title);
        mTitle.setText(getString(R.string.im_say_hello));

        //返回
        mBack = (ImageView) view.findViewById(R.id.iv_head_nv_left);
        //关闭
        mClose = (ImageView) view.findViewById(R.id.iv_head_nav_right);
        // The close button appears in either half-screen theme.
        mClose.setVisibility("im_theme_half_show".equals(mTheme) || "im_theme_half_show_anchor".equals(mTheme) ? View.VISIBLE : View.GONE);


        //无数据
        mEmptyView = (LinearLayout) view.findViewById(R.id.ll_no_data);
        View mLoadNoDataButton = view.findViewById(R.id.tv_load_nodata_button);
        // The empty view shows only its message, without its reload button.
        mLoadNoDataButton.setVisibility(View.GONE);

        //背景
        mLlBg = (LinearLayout) view.findViewById(R.id.ll_stranger_bg);
        mRecyclerView = (SwipeLoadMoreRecyclerView) view.findViewById(R.id.recycler_view_stranger);

        mStrangerAdapter = new StrangerAdapter();
        // Paging is off because the whole list is supplied at once.
        mStrangerAdapter.setLoadMoreEnable(false);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mStrangerAdapter);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mStrangerAdapter.setOnItemEventListener(this);
    }

    @Override
    protected void initData() {

        // 获取陌生人资料
        mStrangerPresenter.getSDKFriendProfile(mStrangerPresenter.getStrangerList());

    }


    @Override
    public void onItemEvent(int position, int itemType) {

        if (isRepeatClick()) {
            return;
        }

        try {
            // Item type 2001 opens a chat, 1001 deletes the conversation, and any other type is
            // ignored.
            if (itemType == 2001) {

                // 启动聊天页面
                startChat(mStrangerPresenter.getStrangerList().get(position).getUid(), mTheme);

            } else if (itemType == 1001) {

                Conversation conversation = mStrangerPresenter.getStrangerList().get(position);
                // The entry is removed from the global conversation list and deleted through
                // ConversationPresenter, then dropped from the local list. notifyItemRemoved then
                // removes the row at the same position.
                ConversationPresenter.getInstance().getConversationList().remove(conversation);
                ConversationPresenter.getInstance().deleteConversation(conversation.getType(), conversation.getUid());
                mStrangerPresenter.getStrangerList().remove(conversation);

                mStrangerAdapter.notifyItemRemoved(position);

                // Refreshes conversations 800 ms later on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ConversationEvent.getInstance().refreshConversation();
                    }
                }, 800);

            }

        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        if (isRepeatClick()) {
            return;
        }

        if (vId == R.id.iv_head_nv_left) {
            mActivity.onBackPressed();

        } else if (vId == R.id.iv_head_nav_right) {
            // The plain half-screen theme posts an "im_finish_activity" event, while the anchor
            // theme exits through FragmentRouter. Other themes hide the close button, so this
            // branch is not reached there.
            if ("im_theme_half_show".equals(mTheme)) {
                RxBus rxBus = new RxBus();
                rxBus.type = "im_finish_activity";
                RxBusUtil.getInstance().post(rxBus);
            } else if ("im_theme_half_show_anchor".equals(mTheme)) {
                FragmentRouter.getInstance().exitMessage();
            }

        }
    }

    @Override
    public void refreshStrangers() {


        // Stores the current first entry's last message time before the list is replaced.
        if (mStrangerPresenter.getStrangerList() != null && mStrangerPresenter.getStrangerList().size() > 0) {
            StrangerTable.getInstance().setLastStartTime(mStrangerPresenter.getStrangerList().get(0).getLastMessageTime());
        }

        //不同的需添加
        List<Conversation> addList = new ArrayList<>();

        List<Conversation> strangerList = ConversationPresenter.getInstance().getStrangerList();

        // Entries are matched with Conversation.equals. For example, if the old list is [A, B] and
        // the new one is [B, C], addList becomes [C] and the shown list becomes [B, C].
        for (Conversation data : strangerList) {
            if (!mStrangerPresenter.getStrangerList().contains(data)) {
                addList.add(data);
            }
        }

        mStrangerPresenter.getStrangerList().clear();
        mStrangerPresenter.getStrangerList().addAll(strangerList);
        mStrangerAdapter.refreshData(mStrangerPresenter.getStrangerList());
        // Profiles are requested only for newly added strangers.
        mStrangerPresenter.getSDKFriendProfile(addList);

        showEmptyView();
    }

    @Override
    public void refreshUserInfos() {
        mStrangerAdapter.refreshData(mStrangerPresenter.getStrangerList());
        showEmptyView();
    }

    public void showEmptyView() {
        // The empty view appears exactly when the stranger list has no entries.
        mEmptyView.setVisibility(mStrangerPresenter.getStrangerList().size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void startChat(String Uid, String theme) {

        // The anchor theme pushes a ChatFragment through the router with a fixed theme. Other
        // themes launch ChatActivity with the theme and a startFrom marker.
        if ("im_theme_half_show_anchor".equals(theme)) {
            ChatFragment fragment = new ChatFragment();
            Bundle bundle = new Bundle();
            bundle.putString("theme", "im_theme_half_show_anchor");
            bundle.putString("uid", Uid);
            fragment.setArguments(bundle);
            FragmentRouter.getInstance().push(fragment);
        } else {
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("uid", Uid);
            intent.putExtra("theme", theme);
            intent.putExtra("startFrom", "StrangerActivity");
            startActivity(intent);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // The refresh request is made before the presenter is destroyed.
        ConversationEvent.getInstance().refreshConversation();

        mStrangerPresenter.destroy();
        super.onDestroy();

    }

}
