/*
 * Lets the user pick up to SELECT_LIMIT friends and send each of them the same custom invite
 * carrying the avatar and room id set by init. mFriendList is refilled from FriendListPresenter's
 * non-official friends, and picks live in mSelectedList. A ConversationEvent of type
 * REFRESH_SELECT re-syncs the two lists. sendAll sends one message per selected friend and tracks
 * completion per list index in mSparseBooleanArray. When the last callback returns, the view
 * receives the selected list with each friend's audioSendSuccess set. The constructor registers
 * this as an observer and destroy unregisters it.
 */
package com.evmeto.message.presenter;

import android.util.SparseBooleanArray;

import com.evmeto.message.bean.CustomBean;
import com.evmeto.message.bean.CustomMessage;
import com.evmeto.message.bean.Friend;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.MessageEvent;
import com.evmeto.message.factory.MessageFactory;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.presenter.iview.SelectFriendView;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SelectFriendPresenter extends BasePresenter<SelectFriendView> implements Observer {

    private static final int SELECT_LIMIT = 20;

    private String mAvatar;
    private String mRoomId;
    /**
     * Offline push settings applied to every message sent here. The ext bytes carry the sender's
     * nickname, read once at construction.
     */
    public TIMMessageOfflinePushSettings settings;
    /**
     * Maps each selected-list index to whether its send callback has returned.
     */
    private SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();
    private List<Friend> mFriendList=new ArrayList<>();
    private List<Friend> mSelectedList=new ArrayList<>();

    public SelectFriendPresenter() {
        ConversationEvent.getInstance().addObserver(this);

        settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true);
        settings.getAndroidSettings().setTitle("斗鱼");
        settings.getAndroidSettings().setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Custom);
        String ext = String.format("t=dym&nick=%s", LoginModule.getInstance().getNickName());
        settings.setExt(ext.getBytes());
    }

    /**
     * Must run before sendAll, because the invite copies mAvatar and mRoomId.
     */
    public void init(String avatar, String room_id) {
        this.mAvatar = avatar;
        this.mRoomId = room_id;
        queryFriendList();
    }

    public List<Friend> queryFriendList() {
        mFriendList.clear();
        // Clearing first keeps the list from accumulating duplicates across refreshes.
        mFriendList.addAll(FriendListPresenter.getInstance().getNotOfficialFriends());
        return mFriendList;
    }

    /**
     * Keeps only selections still present in the refreshed list and re-marks them on the matching
     * entries there. contains and indexOf depend on Friend equality.
     */
    public void refreshList() {
        queryFriendList();
        Iterator<Friend> iterator = mSelectedList.iterator();
        while (iterator.hasNext()) {
            Friend info = iterator.next();
            if (mFriendList.contains(info)) {
                mFriendList.get(mFriendList.indexOf(info)).isSelect = true;
            } else {
                // Iterator.remove lets the selected list shrink during the loop without a
                // concurrent modification error.
                iterator.remove();
            }
        }
        if (mMvpView != null) {
            mMvpView.setSendText(mSelectedList.size());
            mMvpView.refreshUI();
        }
    }

    public void sendAll() {
        // Every index starts as unfinished, so sendOver can detect the last callback. For example,
        // three selections give keys 0, 1 and 2, all false.
        mSparseBooleanArray.clear();
        for (int i = 0; i < mSelectedList.size(); i++) {
            mSparseBooleanArray.put(i, false);
        }
        for (int i = 0; i < mSelectedList.size(); i++) {
            CustomBean customBean = new CustomBean();
            customBean.type = CustomMessage.Type.LIANMAI;
            customBean.avatar = mAvatar;
            customBean.content = "[连麦开黑]";
            customBean.roomID = mRoomId;
            IMMessage imMessage = new CustomMessage(customBean);
            // Passing index i ties each callback back to its friend in mSelectedList.
            sendMessage(mSelectedList.get(i).getUserInfo().uid, imMessage.getMessage(), i);
        }
    }

    /**
     * Synchronized so callbacks update the map one at a time. Each call marks its index done,
     * records the outcome, and returns true only when every key is true. With keys 0 to 2, only
     * the last callback to arrive returns true, so the dialog is shown once.
     */
    private synchronized boolean sendOver(int position, boolean audioSendSuccess) {
        mSparseBooleanArray.put(position, true);
        mSelectedList.get(position).audioSendSuccess = audioSendSuccess;
        for (int i = 0; i < mSparseBooleanArray.size(); i++) {
            if (!mSparseBooleanArray.get(i)) {
                return false;
            }
        }
        return true;
    }

    private void sendMessage(String uid, final TIMMessage message, final int position) {
        message.setOfflinePushSettings(settings);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, uid)
                .sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String s) {
                        // On failure the message gets the prompt for the error code, and the
                        // conversation list is refreshed.
                        message.setCustomStr(MessageFactory.getPrompt(code, "", ""));
                        ConversationEvent.getInstance().refreshConversation();
                        if (sendOver(position, false) && mMvpView != null) {
                            mMvpView.showPromptDialog(mSelectedList);
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {
                        // Code 0 selects the success prompt. onNewMessage(null) signals a change
                        // without passing a message.
                        message.setCustomStr(MessageFactory.getPrompt(0, "", ""));
                        MessageEvent.getInstance().onNewMessage(null);
                        if (sendOver(position, true) && mMvpView != null) {
                            mMvpView.showPromptDialog(mSelectedList);
                        }
                    }
                });
        // Runs as soon as the send is started, so the message is announced before its result
        // arrives.
        MessageEvent.getInstance().onNewMessage(message);
    }

    /**
     * True at 20 or more selections. addSelectedFriend does not check this itself.
     */
    public boolean isOverLimit() {
        return mSelectedList.size() >= SELECT_LIMIT;
    }

    public void addSelectedFriend(Friend info) {
        info.isSelect = true;
        mSelectedList.add(info);
        if (mMvpView != null) {
            mMvpView.setSendText(mSelectedList.size());
        }
    }

    public void removeSelectedFriend(Friend info) {
        info.isSelect = false;
        mSelectedList.remove(info);
        if (mMvpView != null) {
            mMvpView.setSendText(mSelectedList.size());
        }
    }

    public int getSelectedPosition(Friend info) {
        return mSelectedList.indexOf(info);
    }

    /**
     * The position is one-based relative to mFriendList: position 1 returns index 0.
     */
    public Friend getFriend(int position) {
        return mFriendList.get(position - 1);
    }

    public List<Friend> getFriendList() {
        return mFriendList;
    }

    public List<Friend> getSelectedList() {
        return mSelectedList;
    }

    /**
     * Clears isSelect on every listed friend, then stops receiving conversation events.
     */
    public void destroy() {
        Iterator<Friend> iterator = mFriendList.iterator();
        while (iterator.hasNext()) {
            iterator.next().isSelect = false;
        }
        ConversationEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ConversationEvent) {
            if (data != null && data instanceof RxBus) {
                RxBus rxBus = (RxBus) data;
                if (rxBus.cType == ConversationEvent.Type.REFRESH_SELECT) {
                    refreshList();
                }
            }
        }
    }
}
