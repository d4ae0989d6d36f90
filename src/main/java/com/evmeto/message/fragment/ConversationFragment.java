/*
 * Shows the conversation list held by the ConversationPresenter singleton and reacts to its
 * callbacks. The presenter's normal list is what the adapter displays. refresh sorts the full
 * conversation list, has the presenter handle stranger conversations, copies friend nicknames onto
 * matching conversations as remark names, and passes the normal list to the adapter. Item events
 * open a chat, the mail page or the stranger list, or delete an entry from both presenter lists.
 * The fragment must be a child of HomeFragment, whose loading indicator and tab unread count it
 * drives.
 */
package com.evmeto.message.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.adapter.ConversationAdapter;
import com.evmeto.message.bean.Conversation;
import com.evmeto.message.bean.Friend;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.data.database.crud.StrangerTable;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.presenter.ConversationPresenter;
import com.evmeto.message.presenter.FriendListPresenter;
import com.evmeto.message.presenter.iview.ConversationView;
import com.evmeto.message.presenter.iview.GroupManageMessageView;
import com.evmeto.message.views.MessageActivity;
import com.evmeto.message.widget.SwipeLoadMoreRecyclerView;
import com.evmeto.message.widget.WrapContentLinearLayoutManager;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupPendencyItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Title:ConversationFragment </p>
 * <p>Description:
 * 会话Fragment
 * </p>
 *
 */
public class ConversationFragment extends BaseFragment implements BaseAdater.OnItemEventListener, ConversationView, GroupManageMessageView {
    private static final String TAG = ConversationFragment.class.getName();
    /**
     * RecyclerView
     */
    private SwipeLoadMoreRecyclerView mRecyclerView;
    /**
     * ConversionAdapter
     */
    private ConversationAdapter mAdapter;
    /**
     * 空view
     */
    private LinearLayout mEmptyView;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // With a null root, the layout_ attributes on the layout's root view are not applied from
        // a parent.
        return inflater.inflate(R.layout.im_fragement_session, null);
    }

    @Override
    protected void initLocalData() {

    }

    @Override
    protected void initView(View fragmentView) {

        initEmptyView(fragmentView);
        mRecyclerView = (SwipeLoadMoreRecyclerView) fragmentView.findViewById(R.id.recycler_view_main);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        mAdapter = new ConversationAdapter();
        // Load-more is turned off, and the whole list is pushed in through refresh.
        mAdapter.setLoadMoreEnable(false);
        mRecyclerView.setAdapter(mAdapter);
        // Attaching registers this fragment as the presenter's view, so callbacks can arrive from
        // here on, before initListener sets the item listener. The detach in onDestroy is its
        // pair.
        ConversationPresenter.getInstance().attach(this);
        if (getArguments() != null && "im_theme_half_show".equals(mTheme)) {
            // The "fid" argument goes to the presenter only in the half-screen theme and only when
            // arguments exist. getUserInfoSuccess refreshes under that same theme.
            ConversationPresenter.getInstance().getAnchorEncodeUid(mActivity, getArguments().getString("fid"));
        }
    }

    private void initEmptyView(View fragmentView) {
        mEmptyView = (LinearLayout) fragmentView.findViewById(R.id.ll_no_data);
        // The empty view's button is hidden and its texts are set once here, while showEmptyView
        // only toggles its visibility.
        fragmentView.findViewById(R.id.tv_load_nodata_button).setVisibility(View.GONE);
        ((TextView) fragmentView.findViewById(R.id.tv_load_nodata)).setText(getResources().getString(R.string.im_load_nodata));
        ((TextView) fragmentView.findViewById(R.id.tv_load_nodata_description)).setText(getResources().getString(R.string.im_load_nodata_desc));
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemEventListener(this);
    }

    @Override
    protected void initData() {
        if (mActivity instanceof MessageActivity) {
            // When hosted in MessageActivity and the presenter asks for it, the activity-wide
            // loading indicator is shown as well as the parent's.
            if (ConversationPresenter.getInstance().getShowLoading()) {
                ((MessageActivity) mActivity).mLoginHelper.showLoading();
            }
        }
        showLoading();
        // refresh starts by hiding the parent's loading indicator, so the showLoading just before
        // it is undone in the same pass.
        refresh();
    }

    /**
     * 移除指定uid的会话
     */
    @Override
    public void removeGroupConversation(String uid) {
        // An explicit iterator lets the match be removed from the normal list during the loop. The
        // same object is then removed from the full list, and only the first match is handled.
        Iterator<Conversation> iter = ConversationPresenter.getInstance().getNormalList().iterator();
        while (iter.hasNext()) {
            Conversation item = iter.next();
            if (item.getUid() != null && item.getUid().equals(uid)) {
                iter.remove();
                ConversationPresenter.getInstance().getConversationList().remove(item);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo groupCacheInfo){
        List<Conversation> list = ConversationPresenter.getInstance().getNormalList();
        for (Conversation item : list) {
            // The list is redrawn only when a conversation with the group's id is present, and no
            // group info is copied into the conversation.
            if (item.getUid() != null && item.getUid().equals(groupCacheInfo.getGroupInfo().getGroupId())) {
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public synchronized void refresh() {
        hideLoading();
        ((HomeFragment) this.getParentFragment()).mTopTabView.setUnReadNum();
        // The full list is sorted by Conversation's natural ordering before the presenter handles
        // stranger conversations and before the normal list is read.
        Collections.sort(ConversationPresenter.getInstance().getConversationList());
        ConversationPresenter.getInstance().handleStrangerConversation();
        ConversationEvent.getInstance().clearStrangerUnRead();
        List<Conversation> data = ConversationPresenter.getInstance().getNormalList();
        List<Friend> list = FriendListPresenter.getInstance().getFriendList();
        // Each conversation takes the nickname of the first friend with the same uid as its remark
        // name. For example, 20 conversations and 200 friends cost up to 4000 comparisons.
        for (Conversation conversation : data) {
            for (Friend friend : list) {
                if (conversation.getUid() != null && conversation.getUid().equals(friend.getUid())) {
                    conversation.setRemarkName(friend.getNickname());
                    break;
                }
            }
        }
        mAdapter.refreshData(ConversationPresenter.getInstance().getNormalList());
        showEmptyView();
    }

    @Override
    public void refreshConversationUserInfo() {
        // Re-binds the same list without sorting again or reapplying remark names.
        mAdapter.refreshData(ConversationPresenter.getInstance().getNormalList());
        showEmptyView();
    }

    /**
     * 获得用户信息
     */
    @Override
    public void getUserInfoSuccess(ImUserInfo imUserInfo) {
        if ("im_theme_half_show".equals(mTheme)) {
            // Under the half-screen theme, a fetched user info triggers a full refresh, and other
            // themes ignore it.
            refresh();
        }
    }

    @Override
    public void hideWholeLoading() {
        if (mActivity instanceof MessageActivity) {
            ((MessageActivity) this.mActivity).mLoginHelper.hideLoading();
        }
        // The activity-wide indicator is hidden first, and refresh then hides the parent's
        // indicator and redraws.
        refresh();
    }

    /**
     * 刷新好友申请
     */
    @Override
    public void refreshApplyCount() {
        ((HomeFragment) this.getParentFragment()).mTopTabView.setUnReadNum();
    }

    /**
     * conversationPresenter中是否为空
     */
    private boolean isConversationEmpty() {
        // Emptiness is read from the presenter's normal list, the same list the adapter is given.
        return ConversationPresenter.getInstance().getNormalList().size() == 0;
    }

    /**
     * 根据会话列表是否为空切换空视图
     */
    private void showEmptyView() {
        // A white background goes with the empty view, and the regular background goes with a
        // non-empty list.
        mRecyclerView.setBackgroundResource(isConversationEmpty() ? R.color.im_white : R.color.im_background);
        mEmptyView.setVisibility(isConversationEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemEvent(int position, int type) {
        // Events within 800 ms of the last accepted one are ignored for every type, deletes
        // included.
        if (isRepeatClick()) {
            return;
        }
        // 1001 and 1002 delete a normal or stranger entry, and 2001 and 2002 open a conversation
        // or the stranger list. Other codes do nothing.
        switch (type) {
            case 1001:
                deleteC2CItem(position);
                break;
            case 1002:
                deleteStrangerItem(position);
                break;
            case 2001:
                goToChat(position);
                break;
            case 2002:
                goToStranger(position);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转会话
     */
    private void goToChat(int position) {
        // The position indexes the presenter's normal list, which must still line up with the
        // adapter's rows.
        Conversation conversation = ConversationPresenter.getInstance().getNormalList().get(position);
        //系统会话跳转消息
        if ("O2peApbwlJMa".equals(conversation.getUid()) || (conversation.getUid() != null && conversation.getUid().startsWith("SYSTEM_"))) {
            // For "O2peApbwlJMa" and ids starting with SYSTEM_, the mail page opens with the
            // cached profile's face URL and nickname, or with empty strings when there is no
            // profile.
            String adv = "";
            String desc = "";
            //从item中获取
            if (conversation.getTimUserProfile() != null) {
                adv = conversation.getTimUserProfile().getFaceUrl();
                desc = conversation.getTimUserProfile().getNickName();
            }
            MessageHelper.gotoMail(mActivity, conversation.getUid(), mTheme, adv, desc);
        } else {
            MessageHelper.gotoChat(mActivity, conversation.getUid(), conversation.getType(), "Conversation", mTheme);
            Map<String, String> param = new HashMap<>();
            // The analytics event records whether the uid is a friend, as "1" or "0".
            param.put("is_f", FriendListPresenter.getInstance().getFriendShip(conversation.getUid()) ? "1" : "0");
            MessageHelper.handleEvent("click_prmsg_msg_msg|page_prmsg", param);
        }
    }

    /**
     * 跳转陌生人
     */
    private void goToStranger(int position) {
        // The entry's last message time is stored before the stranger list opens.
        StrangerTable.getInstance().setLastStartTime(ConversationPresenter.getInstance().getNormalList().get(position).getLastMessageTime());
        MessageHelper.gotoStranger(mActivity, mTheme);
        MessageHelper.handleEvent("click_prmsg_smsg_msg|page_prmsg");
    }

    /**
     * 记录删除时间后移除陌生人会话
     */
    private void deleteStrangerItem(int position) {
        Conversation conversation = ConversationPresenter.getInstance().getNormalList().get(position);
        // The deletion time is the entry's last message time, read again by position from the same
        // conversation fetched just above.
        StrangerTable.getInstance().setDeleteTime(ConversationPresenter.getInstance().getNormalList().get(position).getLastMessageTime());
        ConversationPresenter.getInstance().getConversationList().remove(conversation);
        ConversationPresenter.getInstance().getNormalList().remove(conversation);
        // The removal is signalled for this row only, after the entry has left both presenter
        // lists.
        mAdapter.notifyItemRemoved(position);
        showEmptyView();
        MessageHelper.handleEvent("click_prmsg_msg_msg_del|page_prmsg");
    }

    /**
     * 删除c2c item
     */
    private void deleteC2CItem(int position) {
        Conversation conversation = ConversationPresenter.getInstance().getNormalList().get(position);
        // The conversation is deleted through the presenter by type and uid and then dropped from
        // both in-memory lists. Only after that is the row removed and a message refresh posted.
        ConversationPresenter.getInstance().deleteConversation(conversation.getType(), conversation.getUid());
        ConversationPresenter.getInstance().getConversationList().remove(conversation);
        ConversationPresenter.getInstance().getNormalList().remove(conversation);
        mAdapter.notifyItemRemoved(position);
        MessageHelper.postMsgRefresh();
        showEmptyView();
        MessageHelper.handleEvent("click_prmsg_msg_msg_del|page_prmsg");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取到群系统消息
     *
     * @param list 消息列表
     */

    @Override
    public void onGetGroupManageMessage(List<TIMGroupPendencyItem> list) {
    }

    /**
     * 群系统最新消息
     */
    @Override
    public void onGetGroupManageLastMessage(TIMGroupPendencyItem item, long totalReportCount) {
    }

    @Override
    protected void showLoading() {
        ((HomeFragment) this.getParentFragment()).showLoading();
    }

    @Override
    protected void hideLoading() {
        ((HomeFragment) this.getParentFragment()).hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy, which pairs with the attach in
        // initView.
        ConversationPresenter.getInstance().detach();
        super.onDestroy();
    }
}
