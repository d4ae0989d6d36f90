/*
 * Base type for one chat conversation in a list. Subclasses supply the name, unread count, last
 * message, send state, avatar and navigation, while this class keeps the uid, conversation type,
 * remark and stranger data. Display names fall back from remark to the ImUserInfo nickname to
 * getName(). Identity is the uid plus the TIM conversation type, and natural ordering puts the
 * most recent conversation first.
 */
package com.evmeto.message.bean;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMUserProfile;

public abstract class Conversation implements Comparable {
    protected TIMConversationType mType;
    protected String mUid;
    protected String remarkName;
    protected String name;
    public int isShowAnchorPrompt;
    //是否是陌生人
    public boolean isStranger;
    //陌生人申请昵称
    protected String strangerNick;
    /**
     * Profile from the app's own user data; when it is null, name lookups fall back to getName().
     */
    protected ImUserInfo imUserInfo;
    //从IM获取的陌生人
    protected TIMUserProfile timUserProfile;

    //陌生人昵称
    public String getStrangerNick() {
        // An empty nickname falls back too, so a profile whose nickName is "" still shows
        // getName().
        String nickName;
        if (imUserInfo == null) {
            nickName = getName();
        } else {
            nickName = imUserInfo.getNickName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = getName();
            }
        }
        return nickName;
    }

    public void setImUserInfo(ImUserInfo imUserInfo) {
        this.imUserInfo = imUserInfo;
    }

    public TIMUserProfile getTimUserProfile() {
        return timUserProfile;
    }

    public void setTimUserProfile(TIMUserProfile timUserProfile) {
        this.timUserProfile = timUserProfile;
    }

    public ImUserInfo getImUserInfo() {
        return imUserInfo;
    }

    public abstract String getName();

    public abstract long getUnreadNum();

    public abstract void readAllMessage();

    public abstract String getLastMessageSummary();

    public abstract long getLastMessageTime();

    public abstract TIMMessageStatus getSendState();

    public abstract void startOther(Context context, String name);


    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getRemarkName() {
        // A non-empty remark wins; otherwise the ImUserInfo nickname is returned as is, even if
        // empty, and getName() is used only when no ImUserInfo is set.
        return TextUtils.isEmpty(remarkName) ? imUserInfo == null ? getName() : imUserInfo.getNickName() : remarkName;
    }

    public void setStranger(boolean stranger) {
        isStranger = stranger;
    }

    public boolean getStranger() {
        return isStranger;
    }

    /**
     * 是否通过验证
     */
    public abstract boolean getApprove();


    public abstract int getMessageType();

    public abstract String getAvatar();

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public TIMConversationType getType() {
        return mType;
    }

    @Override
    public boolean equals(Object obj) {
        // Two conversations match only when concrete class, uid and type all agree; mUid must be
        // set, or the call below throws NullPointerException.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Conversation conversation = (Conversation) obj;
        return mUid.equals(conversation.mUid)
                && mType == conversation.mType;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal conversations hash alike; both
        // mUid and mType must be non-null.
        int result = mUid.hashCode();
        result = 31 * result + mType.hashCode();
        return result;
    }

    @Override
    public int compareTo(Object o) {
        if (!(o instanceof Conversation)) {
            throw new ClassCastException();
        }
        // Returns the sign instead of casting the long difference to int, which could overflow.
        // For example, this at 100 and the other at 200 gives a diff of 100 and returns 1, so this
        // sorts after the newer one.
        long diff = ((Conversation) o).getLastMessageTime() - this.getLastMessageTime();
        return diff > 0 ? 1 : diff < 0 ? -1 : 0;
    }
}
