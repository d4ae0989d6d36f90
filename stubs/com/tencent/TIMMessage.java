// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMMessage; messages are kept in memory by their TIMConversation.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong SEQ = new AtomicLong(1);

    // The SDK keeps a message's state out of its Java fields: transient, so that a subclass parsed
    // from JSON (the message module's LocalMessage, with its own timestamp) has only its own fields.
    private final transient List<TIMElem> elements = new ArrayList<TIMElem>();
    private final transient long uniqueId = SEQ.getAndIncrement();
    private transient long timestamp = System.currentTimeMillis() / 1000;
    private transient TIMMessageStatus status = TIMMessageStatus.Sending;
    private transient TIMConversation conversation;
    private transient String sender = "";
    private transient boolean self = true;
    private transient int customInt;
    private transient String customStr = "";
    private transient TIMMessageOfflinePushSettings offlinePushSettings;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public String getMsgId() {
        return String.valueOf(uniqueId);
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public void setCustomInt(int value) {
        customInt = value;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomStr(String value) {
        customStr = value;
    }

    public String getCustomStr() {
        return customStr;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return true;
    }

    void onSent(TIMConversation conversation, String sender, TIMMessageStatus status) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = true;
        this.status = status;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    /** The time the sender sent it (seconds), for a message the cloud kept. */
    void sentAt(long seconds) {
        if (seconds > 0) {
            timestamp = seconds;
        }
    }

    void onReceived(TIMConversation conversation, String sender) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = false;
        this.status = TIMMessageStatus.SendSucc;
    }
}
