/*
 * Loads one C2C conversation's history like a notification feed: IM pages of 20 are shown as they
 * arrive, and a page shorter than 20 switches loading to the app server's "message/history"
 * endpoint, anchored on the last message of that page. Server records are kept only when their
 * message_type equals "6", then converted through MessageFactory. mLoading lets only one request
 * run at a time; attach() must come before events arrive, and destroy() unsubscribes, marks the
 * conversation read and asks ConversationEvent to refresh conversations.
 */
package com.evmeto.message.presenter;

import android.support.annotation.Nullable;

import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.LocalMessage;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.MessageEvent;
import com.evmeto.message.event.RefreshEvent;
import com.evmeto.message.factory.MessageFactory;
import com.evmeto.message.module.subscriber.BackgroundSubscriber;
import com.evmeto.message.presenter.iview.SystemView;
import com.evmeto.message.utils.TransformerUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class VideoNotificationPresenter implements Observer {
    private final int IM_MESSAGE_COUNT = 20;

    private TIMConversation mConversation;
    private SystemView mSystemView;
    private String mUid;
    /**
     * False means pages come from the IM conversation and true means they come from the server
     * history; it becomes true after a short IM page and a RefreshEvent resets it.
     */
    private boolean mLoadLocal;
    /**
     * Set before each request and cleared in every callback; calls made while a request is running
     * are dropped.
     */
    private boolean mLoading = false;

    public VideoNotificationPresenter(String uid) {
        mUid = uid;
        mConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, uid);
    }

    public void attach(SystemView me) {
        mSystemView = me;
        init();
    }

    public void init() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // All exceptions in event handling are swallowed without logging.
        try {
            if (o instanceof MessageEvent) {
                // Runs for every MessageEvent, before checking which conversation the message
                // belongs to.
                mSystemView.showOtherUnRead();
                // Only a null message or one matching this conversation's peer and type is shown
                // and marked read.
                TIMMessage msg = (TIMMessage) arg;
                //判断是否是系统通知，是否需要更新界面
                if (msg == null ||
                        (msg.getConversation().getPeer().equals(mConversation.getPeer()) &&
                                msg.getConversation().getType() == mConversation.getType())) {
                    if (mSystemView != null) {
                        mSystemView.showMessage(msg);
                        readMessages();
                    }
                }
            } else if (o instanceof RefreshEvent) {
                if (mSystemView != null) {
                    // A refresh clears the view and starts again from the IM source with no
                    // anchor.
                    mLoadLocal = false;//初始化本地消息获取
                    mSystemView.clearAllMessage();
                    getMessage(null);
                }
            }
        } catch (Exception e) {
        }
    }

    public void getMessage(@Nullable final TIMMessage last) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        if (!mLoadLocal) {
            mConversation.getMessage(IM_MESSAGE_COUNT, last, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    mLoading = false;
                    if (mSystemView != null) {
                        mSystemView.getMessageFail(code);
                    }
                }

                @Override
                public void onSuccess(List<TIMMessage> messageList) {
                    mLoading = false;
                    // Example: 7 messages are shown, the flag flips, and the last of the 7 becomes
                    // the server anchor; 20 messages keep loading on IM; 0 messages send an empty
                    // load-more list instead of a server call.
                    mLoadLocal = messageList.size() < IM_MESSAGE_COUNT;//如果没到20条则需要走服务器获取消息接口
                    if (mSystemView != null) {
                        mSystemView.showMessage(messageList, last != null);
                    }
                    if (mLoadLocal) {
                        if (messageList.size() > 0) {
                            // mLoading was cleared above, so this call reaches the server branch
                            // instead of being dropped.
                            getMessage(messageList.get(messageList.size() - 1));
                        } else {
                            if (mSystemView != null) {
                                // An empty list flagged as load-more lets the view end its loading
                                // state without data.
                                mSystemView.showLocalMessages(new ArrayList<IMMessage>(), true);
                            }
                        }
                    }
                }
            });
        } else {
            if (last != null) {
                // LocalMessage keeps its time in its own timestamp field, while SDK messages
                // supply it through timestamp().
                getServerMessage(last instanceof LocalMessage ? ((LocalMessage) last).timestamp : last.timestamp());
            } else {
                // Time 0 marks a first server page; time > 0 is passed on as load-more.
                getServerMessage(0);
            }
        }
    }

    /**
     * Public, so it can be called directly; such a call never sets mLoading, but its callbacks
     * still clear it.
     */
    public void getServerMessage(final long time) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("dst_uid", mUid);
        paramsMap.put("msg_time", time + "");
        paramsMap.put("num", IM_MESSAGE_COUNT + "");
        paramsMap.put("official", "1");
        Map<String, String> header = new HeaderHelper2().getHeaderMap("message/history", paramsMap, "GET");
        DataManager.getApiHelper2()
                .getMessageHistory(header, paramsMap)
                .compose(TransformerUtil.defaultScheduler())
                .subscribe(new BackgroundSubscriber<List<LocalMessage>>() {
                    @Override
                    public void onSuccess(List<LocalMessage> localMessages) {
                        mLoading = false;
                        handleLocalMessages(localMessages, time > 0);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        mLoading = false;
                        if (mSystemView != null) {
                            mSystemView.getMessageFail(errorCode);
                        }
                    }
                });
    }

    private synchronized void handleLocalMessages(List<LocalMessage> msgList, boolean isLoadMore) {
        if (mSystemView != null) {
            List<IMMessage> systemMessages = new ArrayList<>();
            for (int j = 0; j < msgList.size(); j++) {
                // The time neighbour is the next raw record even when that record is filtered out;
                // for records of types 6,3,6 the first kept message is paired with the type-3
                // record.
                if ("6".equals(msgList.get(j).message_type)) {//只取message_type为6的消息
                    IMMessage messageBase = MessageFactory.getLocalMessage(msgList.get(j));
                    messageBase.isLocalServer = true;
                    if (j != msgList.size() - 1) {
                        messageBase.setLocalHasTime(msgList.get(j + 1));
                    } else {
                        messageBase.setLocalHasTime(null);
                    }
                    systemMessages.add(messageBase);
                }

            }
            // Delivered even when filtering leaves the list empty.
            mSystemView.showLocalMessages(systemMessages, isLoadMore);
        }
    }

    private void readMessages() {
        mConversation.setReadMessage();
    }

    private void removeObserver() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        ConversationEvent.getInstance().deleteObserver(this);
    }

    /**
     * Unsubscribes before marking read and refreshing conversations, so those steps trigger no
     * more callbacks into this presenter.
     */
    public void destroy() {
        removeObserver();
        readMessages();
        ConversationEvent.getInstance().refreshConversation();
    }
}
