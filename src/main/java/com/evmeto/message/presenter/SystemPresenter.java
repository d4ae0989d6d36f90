/*
 * Loads and live-updates the history of one C2C conversation. getMessage pages through the IM
 * conversation 20 messages at a time; once a page comes back empty it switches to the app server's
 * "message/history" endpoint, paging by timestamp and converting each LocalMessage through
 * MessageFactory. mLoading lets only one request run at a time. attach() must come before any
 * events, since it sets the view and subscribes to MessageEvent and RefreshEvent; destroy()
 * unsubscribes, marks the conversation read and asks ConversationEvent to refresh conversations.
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

public class SystemPresenter implements Observer {
    /**
     * Page size for both the IM request and the server's "num" parameter.
     */
    private final int IM_MESSAGE_COUNT = 20;

    private TIMConversation mConversation;
    private SystemView mSystemView;
    private String mUid;
    /**
     * False means pages come from the IM conversation and true means they come from the server
     * history; it becomes true after an empty IM page and a RefreshEvent resets it.
     */
    private boolean mLoadLocal;
    /**
     * Set before each request and cleared in every callback; a getMessage call made while a
     * request is running is dropped with no callback.
     */
    private boolean mLoading = false;

    public SystemPresenter(String uid) {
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
                // Every MessageEvent first tells the view to show other unread messages, whichever
                // conversation the message belongs to.
                mSystemView.showOtherUnRead();
                // A null message, or one whose peer and type both match this conversation, is
                // shown and the conversation is marked read; messages from other conversations
                // stop after showOtherUnRead.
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
                    // A refresh starts over from the IM source with no anchor, after clearing what
                    // the view shows.
                    mLoadLocal = false;//初始化本地消息获取
                    mSystemView.clearAllMessage();
                    getMessage(null);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pass null for the first page, or the oldest shown message to page further back.
     */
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
                    // An empty IM page switches to the server and retries with the same anchor;
                    // mLoading was already cleared above, so the retry is not dropped. Example: an
                    // empty reply for anchor m leads to getServerMessage(m's timestamp).
                    mLoadLocal = messageList.size() == 0;//为0则需要走服务器接口获取数据
                    if (mLoadLocal) {
                        getMessage(last);
                    } else {
                        if (mSystemView != null) {
                            // The second argument is true when paging back from an anchor and
                            // false for the first page.
                            mSystemView.showMessage(messageList, last != null);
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
                // Time 0 marks the first server page; handleLocalMessages later treats time > 0 as
                // loading more.
                getServerMessage(0);
            }
        }
    }

    /**
     * Requests IM_MESSAGE_COUNT history records with dst_uid, msg_time and official=1, signed
     * through HeaderHelper2 with the same parameters.
     */
    private void getServerMessage(final long time) {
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

    /**
     * Converts each record and gives it the following record through setLocalHasTime, and null for
     * the last one; for records r0,r1,r2 the pairs are r0→r1, r1→r2, r2→null. Nothing is shown if
     * no view is attached.
     */
    private synchronized void handleLocalMessages(List<LocalMessage> msgList, boolean isLoadMore) {
        if (mSystemView != null) {
            List<IMMessage> systemMessages = new ArrayList<>();
            for (int j = 0; j < msgList.size(); j++) {
                IMMessage messageBase = MessageFactory.getLocalMessage(msgList.get(j));
                messageBase.isLocalServer = true;
                if (j != msgList.size() - 1) {
                    messageBase.setLocalHasTime(msgList.get(j + 1));
                } else {
                    messageBase.setLocalHasTime(null);
                }
                systemMessages.add(messageBase);
            }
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
     * Unsubscribes first so that marking read and refreshing conversations trigger no more
     * callbacks into this presenter.
     */
    public void destroy() {
        removeObserver();
        readMessages();
        ConversationEvent.getInstance().refreshConversation();
    }
}
