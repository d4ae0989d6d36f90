// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMConversation; keeps its messages in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    private final List<TIMMessage> messages = new ArrayList<TIMMessage>();
    private TIMMessageDraft draft;
    private int readCount;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Keeps the message in this conversation and reports it sent; a letter's text goes to the peer through the cloud. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        if (!TIMManager.getInstance().isLoggedIn()) {
            msg.onSent(this, "", TIMMessageStatus.SendFail);
            if (cb != null) {
                cb.onError(6014, "not logged in");
            }
            return;
        }
        msg.onSent(this, TIMManager.getInstance().getLoginUser(), TIMMessageStatus.SendSucc);
        synchronized (messages) {
            messages.add(msg);
            readCount = messages.size();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMTextElem) {
                text.append(((TIMTextElem) msg.getElement(i)).getText());
            }
        }
        if (type == TIMConversationType.C2C && text.length() > 0) {
            TIMCloud.sendText(TIMManager.getInstance().getLoginUser(), peer, text.toString(), msg.timestamp());
        }
        if (cb != null) {
            cb.onSuccess(msg);
        }
    }

    /** Online messages are not stored. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        if (!TIMManager.getInstance().isLoggedIn()) {
            if (cb != null) {
                cb.onError(6014, "not logged in");
            }
            return;
        }
        msg.onSent(this, TIMManager.getInstance().getLoginUser(), TIMMessageStatus.SendSucc);
        if (cb != null) {
            cb.onSuccess(msg);
        }
    }

    /** Adds a message from the peer (unread until setReadMessage). */
    public void receiveMessage(TIMMessage msg) {
        msg.onReceived(this, peer);
        synchronized (messages) {
            messages.add(msg);
        }
    }

    /** Up to count messages older than lastMsg (or the newest when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> page = new ArrayList<TIMMessage>();
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        if (cb != null) {
            cb.onSuccess(page);
        }
    }

    /**
     * This reads the same in-memory list as getMessage; in the SDK, getMessage can fetch older
     * messages from the server, while getLocalMessage reads only what is stored on the device.
     */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        getMessage(count, lastMsg, cb);
    }

    public long getUnreadMessageNum() {
        synchronized (messages) {
            return messages.size() - readCount;
        }
    }

    public void setReadMessage() {
        synchronized (messages) {
            readCount = messages.size();
        }
    }

    /**
     * The given message is ignored here and every message counts as read, while the SDK marks as
     * read only the messages up to the given one.
     */
    public void setReadMessage(TIMMessage msg) {
        setReadMessage();
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> out = new ArrayList<TIMMessage>();
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0 && out.size() < count; i--) {
                out.add(messages.get(i));
            }
        }
        return out;
    }
}
