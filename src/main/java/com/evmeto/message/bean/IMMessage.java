package com.evmeto.message.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.ChatMyselfViewHolder;
import com.tencent.TIMFriendshipProxy;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMUserProfile;

import java.io.Serializable;
import java.util.List;

/**
 * Base of the chat messages: wraps one IM message (or, for messages from the local server, a
 * LocalMessage), knows whether a time line goes above it and shows itself in a chat view holder.
 */
public abstract class IMMessage implements Serializable {

    /** Messages further apart than this (seconds) get a time line between them. */
    private static final long TIME_GAP_SECONDS = 300;

    protected TIMMessage message;
    private boolean hasTime;
    private String avatar;
    /** True when the message could not be shown because its type is unknown. */
    public boolean isUnKnown;
    /** True when the message came from the local server and message is a LocalMessage. */
    public boolean isLocalServer;
    /** Size of the image of an image message, in pixels. */
    public int width;
    public int height;
    /** True while this voice message is being played. */
    public boolean isPlayingVoice;
    /** The parsed text a message shows in its content view (set by messages that parse one). */
    protected transient android.text.SpannableStringBuilder contentSpan;

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        if (isLocalServer && message instanceof LocalMessage) {
            // a letter from the local server is the user's own when the user sent it
            return com.tencent.TIMManager.getInstance().getLoginUser().equals(((LocalMessage) message).from_uid);
        }
        return message != null && message.isSelf();
    }

    public String getSender() {
        return message == null ? "" : message.getSender();
    }

    public boolean getHasTime() {
        return hasTime;
    }

    /**
     * A time line shows above this message when it is the oldest one (previous is null) or lies
     * more than five minutes after the previous message.
     */
    public void setHasTime(TIMMessage previous) {
        hasTime = previous == null || message == null
                || message.timestamp() - previous.timestamp() > TIME_GAP_SECONDS;
    }

    public void setLocalHasTime(LocalMessage previous) {
        setHasTime(previous);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The face url of a group member from the friend list; the avatar set on this message when
     * the member is not a friend.
     */
    public String getGroupMemberAvatar(String uid) {
        List<TIMUserProfile> friends = TIMFriendshipProxy.getInstance().getFriends();
        if (friends != null) {
            for (TIMUserProfile profile : friends) {
                if (TextUtils.equals(profile.getIdentifier(), uid) && !TextUtils.isEmpty(profile.getFaceUrl())) {
                    return profile.getFaceUrl();
                }
            }
        }
        return avatar;
    }

    /**
     * Own messages show the resend button when sending failed; the others show nothing.
     */
    public void showStatus(BaseViewHolder holder) {
        if (!(holder instanceof ChatMyselfViewHolder) || message == null) {
            return;
        }
        ChatMyselfViewHolder myHolder = (ChatMyselfViewHolder) holder;
        myHolder.mResend.setVisibility(message.status() == TIMMessageStatus.SendFail ? View.VISIBLE : View.INVISIBLE);
    }

    /** The send state of the wrapped message; a message without one counts as sent. */
    public TIMMessageStatus getSendState() {
        return message == null ? TIMMessageStatus.SendSucc : message.status();
    }

    /** The state code stored in the message's custom string when it was sent (0 when none). */
    public int getStatusCode() {
        return message == null ? 0 : com.evmeto.message.factory.MessageFactory.getStateCode(message.getCustomStr());
    }

    public abstract void showMessage(BaseViewHolder holder, Context context);

    public abstract String getSummary();

    public abstract void save();
}
