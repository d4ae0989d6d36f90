/*
 * Keeps one shared, sorted list of the user's IM conversations and derives the page list and the
 * stranger list from it. A refresh event reloads the list from the IM SDK, and each new message
 * moves its conversation to its sorted place. handleStrangerConversation() then splits the list,
 * with the anchor conversation put first when mAnchorUid is set. The split lists change only when
 * handleStrangerConversation() runs; updateMessage() and showAnchorConversation() touch only
 * mConversationList. clear() unregisters the five observers and drops the singleton, so the next
 * getInstance() builds and registers a new one.
 */
package com.evmeto.message.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.interfaces.OnEncryptTypeCallback;
import com.evmeto.message.bean.Conversation;
import com.evmeto.message.bean.CustomMessage;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.bean.NormalConversation;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.data.database.crud.StrangerTable;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.FriendshipEvent;
import com.evmeto.message.event.MessageEvent;
import com.evmeto.message.event.RefreshEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.factory.MessageFactory;
import com.evmeto.message.log.DYLog;
import com.evmeto.message.presenter.iview.ConversationView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话列表 Presenter (singleton): holds every IM conversation of the logged-in user, keeps them up to
 * date from the message, refresh, friendship, conversation and user-info events, and splits them
 * into the list shown on the conversation page (friends, the pinned anchor and one entry standing
 * for all strangers) and the stranger list.
 */
public class ConversationPresenter implements Observer {
    private static final String TAG = ConversationPresenter.class.getName();
    /**
     * volatile so the double-checked locking in getInstance() never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile ConversationPresenter mInstance;

    /**
     * 所有会话
     */
    private final List<Conversation> mConversationList = new ArrayList<>();
    /**
     * 会话页显示的会话（好友、主播置顶、一条陌生人入口）
     */
    private final List<Conversation> mNormalList = new ArrayList<>();
    /**
     * 陌生人会话
     */
    private final List<Conversation> mStrangerList = new ArrayList<>();

    /**
     * Null while no page is attached; every call on it is guarded, so events still update the
     * lists with no view.
     */
    private ConversationView mView;
    /**
     * True until the first load of the conversation list has finished.
     */
    private boolean mShowLoading = true;
    /**
     * IM id of the anchor whose conversation is pinned on the half-screen page, or null.
     */
    private String mAnchorUid;

    /**
     * Each instance registers itself on the five event sources; clear() removes exactly these, and
     * update() dispatches by which one notified.
     */
    private ConversationPresenter() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        FriendshipEvent.getInstance().addObserver(this);
        ConversationEvent.getInstance().addObserver(this);
        UserInfoEvent.getInstance().addObserver(this);
    }

    public static ConversationPresenter getInstance() {
        if (mInstance == null) {
            synchronized (ConversationPresenter.class) {
                if (mInstance == null) {
                    mInstance = new ConversationPresenter();
                }
            }
        }
        return mInstance;
    }

    public void attach(ConversationView view) {
        mView = view;
    }

    public void detach() {
        mView = null;
    }

    public boolean getShowLoading() {
        return mShowLoading;
    }

    /**
     * The three getters return the fields themselves, so callers see every later change the
     * presenter makes.
     */
    public List<Conversation> getConversationList() {
        return mConversationList;
    }

    public List<Conversation> getNormalList() {
        return mNormalList;
    }

    public List<Conversation> getStrangerList() {
        return mStrangerList;
    }

    /**
     * 读取 IM SDK 里的会话列表，取每个会话的最后一条消息和会话人的用户信息
     */
    public synchronized void initData() {
        // Rebuilt from scratch; System conversations are left out, and only C2C peers are
        // collected for the user-info lookup.
        mConversationList.clear();
        List<String> uids = new ArrayList<>();
        for (TIMConversation timConversation : TIMManager.getInstance().getConversionList()) {
            if (timConversation.getType() == TIMConversationType.System) {
                continue;
            }
            final NormalConversation conversation = new NormalConversation(timConversation);
            mConversationList.add(conversation);
            if (timConversation.getType() == TIMConversationType.C2C) {
                uids.add(timConversation.getPeer());
            }
            // Asks for the single newest message; the callback sets it on the same conversation
            // object already in the list, whenever it arrives.
            timConversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    DYLog.e("get last message fail " + code + " " + desc, TAG);
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    if (timMessages != null && timMessages.size() > 0) {
                        conversation.setLastMessage(MessageFactory.getMessage(timMessages.get(0)));
                    }
                }
            });
        }
        setUserInfo(UserInfoEvent.getInstance().getUserInfo2Db(uids, UserInfoEvent.Type.REFRESH_CONVERSTION));
        // Sorting must come before handleStrangerConversation(), which takes the first stranger as
        // the newest and inserts it by comparison.
        Collections.sort(mConversationList);
        handleStrangerConversation();
        mShowLoading = false;
        if (mView != null) {
            mView.hideWholeLoading();
        }
    }

    /**
     * 新消息：把消息所在的会话移到列表里并更新最后一条消息
     */
    private synchronized void updateMessage(TIMMessage message) {
        // With no message or conversation there is nothing to move, so the view is only redrawn.
        if (message == null || message.getConversation() == null) {
            refreshView();
            return;
        }
        TIMConversation timConversation = message.getConversation();
        if (timConversation.getType() == TIMConversationType.System) {
            return;
        }
        IMMessage item = MessageFactory.getMessage(message);
        // Unparsable messages and typing or invalid custom messages return here, so they neither
        // change the last message nor reorder the list.
        if (item == null || item instanceof CustomMessage
                && (((CustomMessage) item).getType() == CustomMessage.Type.TYPING
                || ((CustomMessage) item).getType() == CustomMessage.Type.INVALID)) {
            return;
        }
        // The new object serves as a search key through equals(); when a match exists, that stored
        // object is used instead and keeps its user info. It is removed and added again, and the
        // sort then moves it to its new place. With no match, the new conversation is added.
        NormalConversation conversation = new NormalConversation(timConversation);
        Iterator<Conversation> iterator = mConversationList.iterator();
        while (iterator.hasNext()) {
            Conversation c = iterator.next();
            if (conversation.equals(c)) {
                conversation = (NormalConversation) c;
                iterator.remove();
                break;
            }
        }
        conversation.setLastMessage(item);
        // User info is looked up only for a C2C conversation that has none yet, e.g. the first
        // message from a new peer.
        if (conversation.getImUserInfo() == null && timConversation.getType() == TIMConversationType.C2C) {
            List<String> uids = new ArrayList<>();
            uids.add(conversation.getUid());
            List<ImUserInfo> infos = UserInfoEvent.getInstance().getUserInfo2Db(uids, UserInfoEvent.Type.REFRESH_CONVERSTION);
            if (infos.size() > 0) {
                conversation.setImUserInfo(infos.get(0));
            }
        }
        mConversationList.add(conversation);
        Collections.sort(mConversationList);
        refreshView();
    }

    /**
     * 把会话分成会话页列表和陌生人列表，陌生人会话在会话页只占一条（最新的那条），主播会话置顶
     */
    public synchronized void handleStrangerConversation() {
        mNormalList.clear();
        mStrangerList.clear();
        Conversation anchor = null;
        for (Conversation conversation : mConversationList) {
            // The anchor is checked first, so its conversation is never put in the stranger list,
            // even when the stranger table lists it.
            if (mAnchorUid != null && mAnchorUid.equals(conversation.getUid())) {
                conversation.setStranger(false);
                anchor = conversation;
            } else if (conversation.getType() == TIMConversationType.C2C
                    && !FriendListPresenter.getInstance().isSystemAccount(conversation.getUid())
                    && StrangerTable.getInstance().isStranger(conversation.getUid())) {
                mStrangerList.add(conversation);
            } else {
                conversation.setStranger(false);
                mNormalList.add(conversation);
            }
        }
        if (mStrangerList.size() > 0) {
            // The list is sorted newest first, so the first stranger stands for all of them; it
            // stays hidden while nothing arrived after the stranger entry was deleted.
            Conversation entry = mStrangerList.get(0);
            // A stranger entry whose last message time is not greater than the stored delete time
            // stays off the page list.
            if (entry.getLastMessageTime() > StrangerTable.getInstance().getDeleteTime()) {
                entry.setStranger(true);
                int index = 0;
                // Walks past every entry that sorts at or before the stranger entry, keeping the
                // sort order; with [a, b, c] where only c sorts after it, index ends at 2.
                while (index < mNormalList.size() && mNormalList.get(index).compareTo(entry) <= 0) {
                    index++;
                }
                mNormalList.add(index, entry);
            }
            // Only the entry at index 0 carries the stranger flag; the rest are cleared, so a
            // previous entry loses it.
            for (int i = 1; i < mStrangerList.size(); i++) {
                mStrangerList.get(i).setStranger(false);
            }
        }
        if (anchor != null) {
            // Added last and at index 0, so the anchor is always first whatever its message time.
            mNormalList.add(0, anchor);
        }
    }

    /**
     * 半屏私信：取主播的 IM id，把与主播的会话置顶并显示私聊提示
     */
    public void getAnchorEncodeUid(Context context, String fid) {
        if (TextUtils.isEmpty(fid)) {
            return;
        }
        // The IM id comes back asynchronously; only the first non-empty id is used, and failure is
        // only logged.
        LocalBridge.getServerEncodeUid(context, false, new OnEncryptTypeCallback() {
            @Override
            public void onEncryptSuccess(List<String> uids) {
                if (uids == null || uids.size() == 0 || TextUtils.isEmpty(uids.get(0))) {
                    return;
                }
                showAnchorConversation(uids.get(0));
            }

            @Override
            public void onEncryptFail(int status) {
                DYLog.e("get anchor uid fail " + status, TAG);
            }
        }, fid);
    }

    private synchronized void showAnchorConversation(String anchorUid) {
        mAnchorUid = anchorUid;
        Conversation anchor = null;
        for (Conversation conversation : mConversationList) {
            if (anchorUid.equals(conversation.getUid()) && conversation.getType() == TIMConversationType.C2C) {
                anchor = conversation;
                break;
            }
        }
        if (anchor == null) {
            // A conversation is created through the SDK when none exists yet; it is appended
            // without sorting, and the split lists stay as they were until the next
            // handleStrangerConversation().
            anchor = new NormalConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C, anchorUid));
            mConversationList.add(anchor);
        }
        anchor.isShowAnchorPrompt = 1;
        List<String> uids = new ArrayList<>();
        uids.add(anchorUid);
        List<ImUserInfo> infos = UserInfoEvent.getInstance().getUserInfo2Db(uids, UserInfoEvent.Type.REFRESH_CONVERSTION);
        if (infos.size() > 0) {
            anchor.setImUserInfo(infos.get(0));
        }
        if (mView != null) {
            // The view receives the anchor's user info, which is null when neither the
            // conversation nor the lookup supplied one.
            mView.getUserInfoSuccess(anchor.getImUserInfo());
        }
    }

    /**
     * 删除会话（连同本地消息）
     */
    public boolean deleteConversation(TIMConversationType type, String uid) {
        // The stranger table is updated before the SDK deletion; the returned value is only the
        // SDK result.
        StrangerTable.getInstance().handleDeleteConversation(uid);
        return TIMManager.getInstance().deleteConversationAndLocalMsgs(type, uid);
    }

    /**
     * 删除好友、拉黑、举报之后删除与他的会话并刷新会话列表
     */
    public synchronized void deleteFriendConversation(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return;
        }
        // The SDK result is ignored, and every C2C conversation with that uid is removed from the
        // list before it is split again.
        deleteConversation(TIMConversationType.C2C, fid);
        Iterator<Conversation> iterator = mConversationList.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            if (fid.equals(conversation.getUid()) && conversation.getType() == TIMConversationType.C2C) {
                iterator.remove();
            }
        }
        handleStrangerConversation();
        refreshView();
    }

    /**
     * 所有会话的未读数
     */
    public long getTotalUnreadNum() {
        long num = 0;
        // Sums over a copy of the list, so changes to mConversationList during the loop don't
        // reach the iteration.
        for (Conversation conversation : new ArrayList<>(mConversationList)) {
            num += conversation.getUnreadNum();
        }
        return num;
    }

    /**
     * 除 uid 的会话以外的未读数（聊天页左上角的提示）
     */
    public long getOtherUnReadNum(String uid) {
        long num = 0;
        for (Conversation conversation : new ArrayList<>(mConversationList)) {
            // A null uid excludes nothing, giving the same total as getTotalUnreadNum().
            if (uid == null || !uid.equals(conversation.getUid())) {
                num += conversation.getUnreadNum();
            }
        }
        return num;
    }

    private void refreshView() {
        if (mView != null) {
            mView.refresh();
        }
    }

    /**
     * Attaches the user infos to the conversations with the same uid.
     */
    private void setUserInfo(List<ImUserInfo> userInfoList) {
        // Each info is matched against every conversation by uid, so one info can fill several
        // conversations; conversations with a null uid are skipped.
        if (userInfoList == null) {
            return;
        }
        for (ImUserInfo imUserInfo : userInfoList) {
            for (Conversation conversation : mConversationList) {
                if (conversation.getUid() != null && conversation.getUid().equals(imUserInfo.getUid())) {
                    conversation.setImUserInfo(imUserInfo);
                }
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent) {
            updateMessage((TIMMessage) data);
        } else if (observable instanceof RefreshEvent) {
            initData();
        } else if (observable instanceof FriendshipEvent) {
            FriendshipEvent.NotifyCmd cmd = (FriendshipEvent.NotifyCmd) data;
            if (cmd != null && (cmd.type == FriendshipEvent.NotifyType.ADD || cmd.type == FriendshipEvent.NotifyType.DEL)) {
                refreshView();
            }
        } else if (observable instanceof ConversationEvent) {
            RxBus rxBus = (RxBus) data;
            if (rxBus == null) {
                return;
            }
            if (rxBus.cType == ConversationEvent.Type.REFRESH_CONVERSATION) {
                refreshView();
            } else if (rxBus.cType == ConversationEvent.Type.REFRESH_APPLY_COUNT && mView != null) {
                mView.refreshApplyCount();
            }
        } else if (observable instanceof UserInfoEvent) {
            RxBus rxBus = (RxBus) data;
            if (rxBus == null || rxBus.userInfoList == null) {
                return;
            }
            // Both user-info event types attach the infos the same way; other types are ignored.
            if (rxBus.uType == UserInfoEvent.Type.REFRESH_CONVERSTION
                    || rxBus.uType == UserInfoEvent.Type.REFRESH_USERINFO) {
                setUserInfo(rxBus.userInfoList);
                if (mView != null) {
                    mView.refreshConversationUserInfo();
                }
            }
        }
    }

    /**
     * 退出登录时清空会话，下次 getInstance 重新建立
     */
    public void clear() {
        // The lists are emptied and mInstance is dropped, so a later getInstance() starts with the
        // loading flag set again and no anchor.
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        FriendshipEvent.getInstance().deleteObserver(this);
        ConversationEvent.getInstance().deleteObserver(this);
        UserInfoEvent.getInstance().deleteObserver(this);
        mConversationList.clear();
        mNormalList.clear();
        mStrangerList.clear();
        mView = null;
        mInstance = null;
    }
}
