/*
 * Drives one chat screen for a peer uid and conversation type. It loads history in pages of 15,
 * first from the TIM conversation and then, once that returns an empty page, from the server's
 * message/history endpoint. It sends text, photo and queued image messages with offline-push
 * settings, and passes results to the ChatView that attach sets. While init has registered it, it
 * reacts to six app-wide Observable events; removeObserver or destroy unregisters it. Queued
 * images go out one at a time: after each is prepared, a what=1 message to a main-looper handler
 * takes the next one.
 */
package com.evmeto.message.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.bean.ImageMessage;
import com.evmeto.message.bean.LocalMessage;
import com.evmeto.message.bean.NotifySetting;
import com.evmeto.message.bean.RxBus;
import com.evmeto.localbridge.data.database.DBRxHelper;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.database.crud.FriendTable;
import com.evmeto.message.data.database.crud.StrangerTable;
import com.evmeto.message.data.http.HeaderHelper;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.FriendshipEvent;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.event.MessageEvent;
import com.evmeto.message.event.RefreshEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.factory.MessageFactory;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.module.subscriber.BackgroundSubscriber;
import com.evmeto.message.module.subscriber.DBSubscriber;
import com.evmeto.message.module.subscriber.DefaultSubscriber;
import com.evmeto.message.presenter.iview.ChatView;
import com.evmeto.message.util.FileUtil;
import com.evmeto.message.utils.ImageUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.TransformerUtil;
import com.evmeto.message.widget.recorder.AudioPlayManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.LinkedBlockingQueue;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @描述：存储聊天界面的数据及和聊天生命周期有关的调用
 */
public class ChatPresenter implements Observer {

    private static final String TAG = "ChatPresenter";

    /**
     * Page size for SDK history reads; getServerMessage sends the same count as the literal "15".
     */
    private final int IM_MESSAGE_COUNT = 15;

    // 会话对方uid
    private String mUid;

    // 聊天发送queue
    private LinkedBlockingQueue<TIMMessage> messages = new LinkedBlockingQueue<>();

    private final ImUserInfo imUserInfo;

    private ChatView mChatView;

    /**
     * Bound to the main looper. Its what=1 message calls sendImageMessage, which pulls the next
     * queued image.
     */
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper());

    private TIMConversation conversation;

    private TIMConversationType mType;

    private String mNickName;

    /**
     * Whether sent messages enable offline push. It stays false until the notify-setting response
     * reaches handlePush.
     */
    private boolean mPush;

    /**
     * Set once the SDK returns an empty page; from then on getMessage pages through the server. A
     * RefreshEvent clears it.
     */
    private boolean mLoadLocal;

    /**
     * Stops getMessage calls from overlapping. Each success and error callback clears it, and so
     * does any LoginEvent.
     */
    private boolean mLoading = false;

    /**
     * Set by every sendMessage call, so destroy hands this peer to StrangerTable only if this
     * screen actually sent something.
     */
    private boolean mChangeToFriendConversation;

    /**
     * The conversation and friend info are looked up synchronously. The notify-setting request is
     * asynchronous, so messages sent before it answers go out with push disabled.
     */
    public ChatPresenter(String uid, TIMConversationType type) {
        mUid = uid;
        mType = type;
        conversation = TIMManager.getInstance().getConversation(type, uid);
        imUserInfo = FriendTable.getInstance().getUserInfo(uid);
        mNickName = LoginModule.getInstance().getNickName();
        getNotifySetting();
    }

    public void attach(ChatView view) {
        mChatView = view;
    }

    /**
     * Registers for all six events before the first load; getMessage(null) asks for the newest
     * page.
     */
    public void init() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        FriendshipEvent.getInstance().addObserver(this);
        ConversationEvent.getInstance().addObserver(this);
        UserInfoEvent.getInstance().addObserver(this);
        LoginEvent.getInstance().addObserver(this);

        getMessage(null);
    }

    public void removeObserver() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        FriendshipEvent.getInstance().deleteObserver(this);
        ConversationEvent.getInstance().deleteObserver(this);
        UserInfoEvent.getInstance().deleteObserver(this);
        LoginEvent.getInstance().deleteObserver(this);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * Attaches offline-push settings and sends asynchronously. Posting the message to MessageEvent
     * at once lets the view show it before the SDK answers. On success null is posted, which
     * passes the peer filter in update and only refreshes the view. Exceptions thrown while
     * building or sending are printed and not reported to the view.
     */
    public void sendMessage(final TIMMessage message) {
        try {
            mChangeToFriendConversation = true;
            TIMMessageOfflinePushSettings offlinePushSettings = new TIMMessageOfflinePushSettings();
            offlinePushSettings.setEnabled(mPush);
            offlinePushSettings.getAndroidSettings().setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Custom);
            // The payload carries the current nick name, e.g. a nick of Amy gives t=dym&nick=Amy.
            String extend = String.format("t=dym&nick=%s", mNickName);
            offlinePushSettings.setExt(extend.getBytes());
            message.setOfflinePushSettings(offlinePushSettings);
            conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    // The prompt for the error code is stored on the message for the view to
                    // render, and the conversation list is refreshed.
                    message.setCustomStr(MessageFactory.getPrompt(i, "", ""));
                    mChatView.onSendMessageFail(i, s, message);
                    ConversationEvent.getInstance().refreshConversation();
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    message.setCustomStr(MessageFactory.getPrompt(0, "", ""));
                    MessageEvent.getInstance().onNewMessage(null);
                }
            });
            //立即刷新一次，展示是否发送成功
            MessageEvent.getInstance().onNewMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Precondition: element 0 of every message must be a TIMImageElem, or the cast in the
     * background task fails. All messages are queued first; one call then starts the chain that
     * takes them in order.
     */
    public void sendMultiMessage(List<TIMMessage> list) {
        for (int i = 0; i < list.size(); i++) {
            messages.add(list.get(i));
        }
        sendImageMessage();
    }

    /**
     * @方法功能：发送队列图片
     */
    private void sendImageMessage() {
        // An empty queue ends the chain; otherwise take() removes the head.
        if (messages == null || messages.size() == 0) {
            return;
        }
        try {
            final TIMMessage message = messages.take();
            // Image preparation runs off the main thread. The result is observed on the main
            // thread, so sendMessage and the handler post run there.
            DBRxHelper.getInstance().doBackgroundCallback(new DBRxHelper.BackgroundTask<IMMessage>() {
                @Override
                public IMMessage onBackground() {
                    TIMImageElem imageElem = (TIMImageElem) message.getElement(0);
                    String imagePath = imageElem.getPath();
                    File file = new File(imagePath);
                    String fileName = file.getName();
                    boolean original = ImageUtil.handleOriginalImage(imageElem.getPath(), fileName);
                    ImageUtil.createImageFile(MessageApplication.context, imageElem.getPath(), fileName);
                    // If handleOriginalImage returns true, the copy in the cached thumbnail
                    // directory is sent; otherwise the original path is sent. E.g. /sd/a.jpg with
                    // true sends <cache dir>/a.jpg.
                    String path = original ? FileUtil.getCacheThImageDirPath() + "/" + fileName : imageElem.getPath();
                    // A new message is built from the chosen path and sent; the queued message is
                    // only read for its image path.
                    return new ImageMessage(path, false);
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DBSubscriber<IMMessage>() {
                        @Override
                        public void onSuccess(IMMessage iMessage) {
                            sendMessage(iMessage.getMessage());
                            // Requests the next image only after this one has been prepared and
                            // handed to sendMessage, so at most one preparation runs at a time.
                            handler.sendEmptyMessage(1);
                        }
                    });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 照片消息图片处理
     *
     * @param message
     */
    public void sendPhotoImage(final TIMMessage message) {
        // Prepares one photo off the main thread, writes the chosen path back into the message's
        // image element and sends that same message.
        DBRxHelper.getInstance().doBackgroundCallback(new DBRxHelper.BackgroundTask<String>() {
            @Override
            public String onBackground() {
                TIMImageElem imageElem = (TIMImageElem) message.getElement(0);
                String imagePath = imageElem.getPath();
                File file = new File(imagePath);
                String fileName = file.getName();
                boolean original = ImageUtil.handleOriginalImage(imageElem.getPath(), fileName);
                ImageUtil.createImageFile(MessageApplication.context, imageElem.getPath(), fileName);
                // Here true keeps the original path and false uses the cached copy.
                return original ? imageElem.getPath() : FileUtil.getCacheThImageDirPath() + "/" + fileName;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DBSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        TIMImageElem imageElem = (TIMImageElem) message.getElement(0);
                        imageElem.setPath(s);
                        sendMessage(message);
                        // Also advances this chat's image queue, even though this photo did not
                        // come from it.
                        handler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * Uses the SDK's online-only send. No push settings are attached, no immediate MessageEvent is
     * posted and success is ignored; only failures reach the view.
     */
    public void sendOnlineMessage(final TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code含义请参见错误码表
                mChatView.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功

            }
        });
    }

    /**
     * Dispatches on the event type. The outer catch discards any exception, including casts of an
     * unexpected arg and calls on a ChatView that attach never set.
     */
    @Override
    public void update(Observable o, Object arg) {
        try {
            if (o instanceof MessageEvent) {
                // Runs for every message event, including messages for other conversations, before
                // the peer filter.
                mChatView.showOtherUnRead();// 刷新聊天界面新消息提示的条数
                TIMMessage message = (TIMMessage) arg;
                // A non-null message from another peer or conversation type is dropped. Null,
                // posted after a successful send, passes and only refreshes the view and the read
                // mark.
                if (message != null
                        && (!message.getConversation().getPeer().equals(conversation.getPeer()) ||
                        message.getConversation().getType() != conversation.getType())) {
                    return;
                }
                mChatView.showMessage(message);
                readMessages();
            } else if (o instanceof RefreshEvent) {
                // Restarts paging from the newest SDK page by clearing the view and mLoadLocal.
                if (mChatView != null) {
                    mChatView.clearAllMessage();
                    mLoadLocal = false;
                    getMessage(null);
                }
            } else if (o instanceof ConversationEvent) {
                // arg must be an RxBus. Its cType selects the view action, and types without a
                // case do nothing.
                RxBus rxBus = (RxBus) arg;
                switch (rxBus.cType) {
                    case RESET_CHAT_VOICE:
                        mChatView.resetVoice(rxBus.voiceState, rxBus.position);
                        break;
                    case REFRESH_SELECT:
                        mChatView.refreshFriendShip();
                        break;
                    case HIDE_SOFT_INPUT:
                        mChatView.hideInput();
                        break;
                    case REFRESH_APPLY_COUNT:
                        if (mChatView != null) {
                            mChatView.showOtherUnRead();// 刷新聊天界面新消息提示的条数
                        }
                        break;
                }
            } else if (o instanceof UserInfoEvent) {
                RxBus rxBus = (RxBus) arg;
                if (rxBus.uType == UserInfoEvent.Type.REFRESH_REMARK_NAME
                        || rxBus.uType == UserInfoEvent.Type.REFRESH_SINGLE_USER_INFO) {
                    // Remark and user-info updates for any other uid are ignored.
                    if (!mUid.equals(rxBus.uid)) {
                        return;
                    }
                    if (mChatView != null) {
                        mChatView.setRemarkName(rxBus.remarkName);
                    }
                } else if (rxBus.uType == UserInfoEvent.Type.REFRESH_GROUP_MEMBERS) {
                    if (mChatView != null) {
                        mChatView.refreshGroupMessages(rxBus.userInfoList);
                    }
                } else if (rxBus.uType == UserInfoEvent.Type.REFRESH_SINGLE_GROUP_MEMBER) {
                    if (mChatView != null) {
                        mChatView.refreshSingleGroupMessage(rxBus.userInfo);
                    }
                } else if (rxBus.uType == UserInfoEvent.Type.REFRESH_CHANGE_NICKNAME) {
                    // Later offline-push payloads will carry the updated nick name.
                    mNickName = LoginModule.getInstance().getNickName();
                }
            } else if (o instanceof LoginEvent) {
                // Any login event clears mLoading, so a load cut short by a relogin does not block
                // later pages; reLoadData runs only on SUCCESS.
                mLoading = false;
                if (LoginEvent.getInstance().getLoginState() == LoginEvent.LoginState.SUCCESS && mChatView != null) {
                    mChatView.reLoadData();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param lastMessage 上次读取本地消息的最后一条消息
     * @方法功能：读取15条聊天记录
     */
    public void getMessage(@Nullable final TIMMessage lastMessage) {
        // While mLoadLocal is false, it asks the SDK for 15 messages older than lastMessage, or
        // the newest 15 when lastMessage is null. An empty SDK page sets mLoadLocal and calls this
        // method again with the same lastMessage, which then goes to the server. Group chats have
        // no server history, so they report an error instead.
        if (mLoading) {
            return;
        }
        mLoading = true;
        // 群聊不拉取服务器消息
        if (mLoadLocal) {
            // The error is posted after 500 ms, so a view that reacts by requesting again does not
            // loop at once.
            if (mType == TIMConversationType.Group) {
                mLoading = false;
                if (mChatView != null) {
                    // 避免无限拉取
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 500 is the code chosen by this class, not a server response.
                            mChatView.getMessageError(500);
                        }
                    }, 500);
                }
                return;
            }
            if (lastMessage != null) {
                // 本地消息获取时间戳，服务器消息获取最后一个条本地消息的时间戳
                getServerMessage(lastMessage instanceof LocalMessage ? ((LocalMessage) lastMessage).timestamp : lastMessage.timestamp());
            } else {
                // 0 asks the server for the newest page; getServerMessage treats only time > 0 as
                // a further page.
                getServerMessage(0);
            }
            return;
        }
        conversation.getMessage(IM_MESSAGE_COUNT, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                mLoading = false;
                if (mChatView != null) {
                    mChatView.getMessageError(code);
                }
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                mLoading = false;
                // With size 0 the call below reaches the server branch from the same lastMessage.
                // mLoading was cleared just above, so the guard lets it through.
                mLoadLocal = timMessages.size() == 0;
                if (mLoadLocal) {
                    getMessage(lastMessage);
                } else {
                    // lastMessage != null tells the view this is a further page rather than the
                    // first screen.
                    mChatView.showMessage(timMessages, lastMessage != null);
                }
            }
        });
    }

    public void readMessages() {
        conversation.setReadMessage();
    }

    /**
     * Clears the draft first, so a null or empty message leaves no draft; otherwise every element
     * is copied into a new draft.
     */
    public void saveDraft(TIMMessage timMessage) {
        conversation.setDraft(null);
        if (timMessage != null && timMessage.getElementCount() > 0) {
            TIMMessageDraft messageDraft = new TIMMessageDraft();
            for (int i = 0; i < timMessage.getElementCount(); i++) {
                messageDraft.addElem(timMessage.getElement(i));
            }
            conversation.setDraft(messageDraft);
        }
    }

    public boolean getLoadLocal() {
        return mLoadLocal;
    }

    /**
     * @param time 上次读取本地消息最后一条消息的时间戳
     * @方法功能：调用服务器接口读取消息
     */
    public void getServerMessage(final long time) {
        // Asks the server for up to 15 messages exchanged with this peer, keyed on msg_time. e.g.
        // time 0 sends msg_time=0.
        Map<String, String> params = new HashMap<>();
        params.put("dst_uid", mUid);
        params.put("msg_time", time + "");
        params.put("num", "15");
        params.put("official", "0");
        // The headers are computed from the path, the params and the method, so the params must
        // not change after this line.
        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("message/history", params, "GET");
        DataManager.getApiHelper2().getMessageHistory(headerMap, params)
                .compose(TransformerUtil.<List<LocalMessage>>defaultScheduler())
                .subscribe(new BackgroundSubscriber<List<LocalMessage>>() {
                    @Override
                    public void onSuccess(List<LocalMessage> localMessages) {
                        // 数据显示
                        mLoading = false;
                        // time > 0 marks the result as a further page.
                        handleLocalMessages(localMessages, time > 0);
                    }

                    @Override
                    public void onFail(int code) {
                        mLoading = false;
                        if (mChatView != null) {
                            mChatView.getMessageError(code);
                        }
                    }
                });
    }

    /**
     * @param items
     * @param isLoadMore
     * @方法功能：预处理下返回的数据
     */
    public synchronized void handleLocalMessages(List<LocalMessage> items, boolean isLoadMore) {
        // Synchronized on this presenter, together with the group-member methods. Each server item
        // becomes an IMMessage flagged isLocalServer. The first and last items get null for the
        // time comparison; every item in between is compared with the next item. E.g. with 3
        // items, indexes 0 and 2 get null and index 1 gets items[2].
        if (mChatView == null) {
            return;
        }
        List<IMMessage> messages = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            IMMessage imMessage = MessageFactory.getLocalMessage(items.get(i));
            imMessage.isLocalServer = true;
            if (i != items.size() - 1) {
                if (i == 0) {
                    imMessage.setLocalHasTime(null);
                } else {
                    imMessage.setLocalHasTime(items.get(i + 1));
                }
            } else {
                imMessage.setLocalHasTime(null);
            }
            messages.add(imMessage);
        }
        mChatView.showLocalMessages(messages, isLoadMore);
    }


    /**
     * Loads this peer's push preferences. A failure leaves mPush false; a non-200 status also
     * shows the default error message through DefaultSubscriber.
     */
    public void getNotifySetting() {
        Map<String, String> params = new HashMap<>();
        params.put("dst_uid", mUid);
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("/message/notice/settings", params, "GET");
        DataManager.getApiHelper().getNotifySetting(headerMap, params)
                .compose(TransformerUtil.<NotifySetting>defaultScheduler())
                .subscribe(new DefaultSubscriber<NotifySetting>() {
                    @Override
                    public void onSuccess(NotifySetting data) {
                        handlePush(data);
                    }

                    @Override
                    public void onFail(int code) {
                    }
                });
    }

    /**
     * Null data disables push. Otherwise the friend or stranger flag is chosen by the current
     * friendship, and only the string "1" enables push, so a missing field means off.
     */
    private void handlePush(NotifySetting data) {
        if (data == null) {
            mPush = false;
            return;
        }
        // 判断是不是好友
        if (FriendListPresenter.getInstance().getFriendShip(mUid)) {
            mPush = "1".equals(data.pushFriendMsg);
        } else {
            mPush = "1".equals(data.pushStranger);
        }
    }

    /**
     * @param opt
     * @方法功能：设置群消息免打扰
     */
    public void setGroupMsgSetting(final TIMGroupReceiveMessageOpt opt) {
        // mUid serves as the group id here. Only success updates the view's icon; failure only
        // shows a toast.
        TIMGroupManager.getInstance().modifyReceiveMessageOpt(mUid, opt, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.showMessage("修改失败");
            }

            @Override
            public void onSuccess() {
                if (mChatView != null) {
                    mChatView.setGroupMsgPromptPic(opt);
                }
            }
        });
    }

    /**
     * @param iMessages
     * @方法功能：获取群成员的用户信息
     */
    public synchronized void getGroupMembersInfo(List<IMMessage> iMessages) {
        // Only for group chats. It skips the user's own messages, unknown messages and messages
        // without a sender, then requests info for the rest in one call. Duplicates are kept, e.g.
        // three messages from u1 send [u1, u1, u1].
        if (mType == TIMConversationType.Group && iMessages != null && iMessages.size() > 0) {
            List<String> uids = new ArrayList<>();
            for (IMMessage iMessage : iMessages) {
                if (iMessage.isSelf() || iMessage.isUnKnown || TextUtils.isEmpty(iMessage.getSender())) {
                    continue;
                }
                uids.add(iMessage.getSender());
            }
            if (uids.size() > 0) {
                UserInfoEvent.getInstance().getUserInfoToGroupMembers(uids);
            }
        }
    }

    /**
     * Single-message form of getGroupMembersInfo with the same filters.
     */
    public synchronized void getSingleGroupMember(IMMessage iMessage) {
        if (iMessage != null && mType == TIMConversationType.Group && !iMessage.isSelf() && !iMessage.isUnKnown && !TextUtils.isEmpty(iMessage.getSender())) {
            UserInfoEvent.getInstance().getSingleUserInfoToGroupMember(iMessage.getSender());
        }
    }

    /**
     * Order: stop audio, hand a stranger this user messaged to StrangerTable, unregister, mark
     * read, refresh the list. An exception in any step skips the remaining steps without a report.
     */
    public void destroy() {
        try {
            AudioPlayManager.getInstance().stopPlay();
            if (mChangeToFriendConversation && StrangerTable.getInstance().isStranger(mUid)) {
                StrangerTable.getInstance().handleChatStranger(mUid);
            }
            removeObserver();
            readMessages();
            ConversationEvent.getInstance().refreshConversation();
        } catch (Exception e) {
        }
    }

    /**
     * An inner class, so it can call sendImageMessage on its presenter; only what=1 is handled and
     * other codes are ignored.
     */
    class MessageHandler extends Handler {

        public MessageHandler() {
            super();
        }

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sendImageMessage();
            }
        }
    }
}
