/*
 * Adapts a TIMConversation to the app's Conversation type. Type and peer id are copied once at
 * construction, and the latest message is supplied later through setLastMessage. Summary and time
 * compare that message with any draft by timestamp: the newer one wins, and a tie goes to the
 * message. C2C name and avatar come from the inherited imUserInfo, group ones from the GroupInfo
 * singleton, and each falls back to the peer id or an empty string.
 */
package com.evmeto.message.bean;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessageStatus;

public class NormalConversation extends Conversation {
    private TIMConversation mConversation;
    private IMMessage mLastMessage;
    /**
     * The conversation must be non-null, because getType and getPeer are called on it here.
     */
    public NormalConversation(TIMConversation conversation) {
        mConversation = conversation;
        mType = mConversation.getType();
        mUid = conversation.getPeer();
    }

    public void setLastMessage(IMMessage lastMessage) {
        mLastMessage = lastMessage;
    }

    /**
     * 得到当前的头像位置
     */
    @Override
    public String getAvatar() {
        // Any exception while reading the avatar is printed and "" is returned.
        try {
            String strAvatar = "";
            // C2C uses imUserInfo, which may be unset; other conversation types besides C2C and
            // Group yield "".
            if (mType == TIMConversationType.C2C) {
                strAvatar = (imUserInfo == null) ? "" : imUserInfo.getAvatar();
            } else if (mType == TIMConversationType.Group) {
                strAvatar = GroupInfo.getInstance().getGroupAvatar(mUid);
            }
            return strAvatar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void startOther(Context context, String source) {

    }

    @Override
    public String getLastMessageSummary() {
        String lastMessage;
        if(mConversation.hasDraft()) {
            TextMessage draft = new TextMessage(mConversation.getDraft());
            // The draft summary is shown only when it is strictly newer than the last message, or
            // when there is no last message; it is prefixed with the conversation_draft string.
            if((mLastMessage != null && mLastMessage.getMessage().timestamp() >= mConversation.getDraft().getTimestamp())) {
                lastMessage = mLastMessage.getSummary();
            } else {
                lastMessage = MessageApplication.context.getString(R.string.conversation_draft) + draft.getSummary();
            }
        } else {
            lastMessage = mLastMessage == null ? "" : mLastMessage.getSummary();
        }
        return lastMessage;
    }

    @Override
    public String getName() {
        if (mType == TIMConversationType.C2C) {
            // Falls back to the peer id when there is no user info or an empty nickname. Other
            // conversation types keep whatever name was stored before.
            name = (imUserInfo == null) ? mUid : TextUtils.isEmpty(imUserInfo.getNickName()) ? mUid : imUserInfo.getNickName();
        } else if (mType == TIMConversationType.Group) {
            name =  GroupInfo.getInstance().getGroupName(mUid);
            // An empty group name also falls back to the peer id.
            if (name.equals("")) {
                name = mUid;
            }
        }
        return name;
    }

    @Override
    public boolean getApprove() {
        return imUserInfo != null && imUserInfo.isApprove();
    }

    @Override
    public int getMessageType() {
        // Constant 1 for every instance of this class.
        return 1;
    }

    @Override
    public TIMMessageStatus getSendState() {
        // With no last message, the state reads as sent successfully.
        return mLastMessage == null ? TIMMessageStatus.SendSucc : mLastMessage.getSendState();
    }

    @Override
    public long getUnreadNum() {
        return mConversation == null ? 0 : mConversation.getUnreadMessageNum();
    }


    @Override
    public void readAllMessage() {
        if(mConversation != null) {
            mConversation.setReadMessage();
        }
    }

    @Override
    public long getLastMessageTime() {
        if(mConversation.hasDraft()) {
            // Same tie rule as the summary. For example, a message at 100 and a draft at 100
            // return 100 as the message time; a draft at 101 returns 101.
            if((mLastMessage != null && mLastMessage.getMessage().timestamp() >= mConversation.getDraft().getTimestamp())) {
                return mLastMessage.getMessage().timestamp();
            } else {
                return mConversation.getDraft().getTimestamp();
            }
        } else {
            return mLastMessage == null ? 0 : mLastMessage.getMessage().timestamp();
        }
    }

    @Override
    public TIMConversationType getType() {
        return mConversation.getType();
    }

    public int getStateCode() {
        // 0 when there is no last message.
        return mLastMessage == null ? 0 : mLastMessage.getStatusCode();
    }
}
