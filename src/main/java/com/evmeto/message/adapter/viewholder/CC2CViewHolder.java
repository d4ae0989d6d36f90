/*
 * Binds a Conversation into a swipeable conversation row. Mail, system and ordinary conversations
 * each get their own avatar, name and badge rules, followed by the last-message summary, send
 * state, unread count and time. System conversations are those whose uid starts with SYSTEM_. Two
 * known system uids map to packaged drawables, and the rest fall back to the conversation's
 * profile. Clicks on the swipemenu view or the delete button go to the adapter's listener with an
 * event code and adapter position.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.bean.Conversation;
import com.evmeto.message.bean.NormalConversation;
import com.evmeto.message.util.TimeUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.swipemenu.SwipeMenuRootLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class CC2CViewHolder extends BaseViewHolder<Conversation> {

    private SwipeMenuRootLayout mSwipe;
    private ImageView mUserLevel;
    private SimpleDraweeView mAvatar;
    private TextView mUserName, mContent, mTime, mUnReadNum, mDelete;
    public ImageView mSendingState;
    private View mDividingLine;
    private BaseAdater.OnItemEventListener onItemEventListener;
    private Context mContext;

    public CC2CViewHolder(Context context, @Nullable ViewGroup root, @LayoutRes int resource, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, root, resource, onItemEventListener);
        mContext = context;
        this.onItemEventListener = onItemEventListener;
        initView();
        initListener();
    }

    private void initView() {
        mSwipe = itemView.findViewById(R.id.swipemenu);
        mAvatar = itemView.findViewById(R.id.iv_conversation_avatar);
        mUserLevel = itemView.findViewById(R.id.iv_conversation_userLevel);
        mUserName = itemView.findViewById(R.id.tv_conversation_username);
        mContent = itemView.findViewById(R.id.tv_conversation_content);
        mTime = itemView.findViewById(R.id.tv_conversation_time);
        mUnReadNum = itemView.findViewById(R.id.tv_conversation_unread);
        mDelete = itemView.findViewById(R.id.tv_conversation_delete);
        mDividingLine = itemView.findViewById(R.id.im_message_chat_line);
        mSendingState = itemView.findViewById(R.id.iv_message_sending);
    }

    private void initListener() {
        setItemClick();
        mDelete.setOnClickListener(this);
        mSwipe.setSwipeEnable(true);
    }

    @Override
    public void bindData(Conversation item, final int position) {
        // The badge is reset first because holders are recycled.
        mUserLevel.setVisibility(View.GONE);
        //mail
        if (isMailCell(item)) {
            String url = "res://" + getContext().getPackageName() + "/" + R.drawable.im_mail_avatar;
            Util.setAvatar(mAvatar, url, getContext());
            mUserName.setText(getContext().getString(R.string.im_mail));
            mUserLevel.setImageResource(R.drawable.im_lv_official);
            mUserLevel.setVisibility(View.VISIBLE);
        }
        //system
        else if (isSystemCell(item)) {
            // Mail is checked before system, so the fixed mail uid never reaches this branch.
            Util.setAvatar(mAvatar, getSystemAvatar(item), getContext());
            mUserName.setText(getSystemName(item));
            mUserLevel.setImageResource(R.drawable.im_lv_official);
            mUserLevel.setVisibility(View.VISIBLE);
        } else {
            Util.setAvatar(mAvatar, item.getAvatar(), mContext);
            mUserName.setText(item.getRemarkName());
            // Ordinary rows show the official badge only when the conversation is approved.
            if (item.getApprove()) {
                mUserLevel.setImageResource(R.drawable.im_lv_official);
                mUserLevel.setVisibility(View.VISIBLE);
            } else
                mUserLevel.setVisibility(View.GONE);
        }

        setContent(item);
        setSendState(item);

        long unReadNum = item.getUnreadNum();
        // Counts above 99 show as "99+"; zero or less hides the badge.
        mUnReadNum.setVisibility(unReadNum <= 0 ? View.GONE : View.VISIBLE);
        mUnReadNum.setText(unReadNum > 99 ? "99+" : "" + unReadNum);
        // The last message time is in seconds and is converted to milliseconds for TimeUtil.
        mTime.setText(TimeUtil.getConversationTime(System.currentTimeMillis(), item.getLastMessageTime() * 1000));
    }

    private String getSystemAvatar(Conversation item) {
        String avatar = "";
        String uid = item.getUid();
        // A null or empty uid gives an empty avatar string.
        if(TextUtils.isEmpty(uid))
            return avatar;
        switch (uid) {
            case "SYSTEM_1000":
                avatar = "res://" + getContext().getPackageName() + "/" + R.drawable.im_video;
                break;
            case "SYSTEM_1001":
                avatar = "res://" + getContext().getPackageName() + "/" + R.drawable.im_gift;
                break;
            default:
                // Any other system uid uses the profile's face URL, or stays empty when there is
                // no profile.
                if(item.getTimUserProfile() != null)
                    avatar = item.getTimUserProfile().getFaceUrl();
                break;
        }
        return avatar;
    }

    private String getSystemName(Conversation item) {
        String name = "";
        String uid = item.getUid();
        if(TextUtils.isEmpty(uid))
            return name;
        switch (uid) {
            case "SYSTEM_1000":
                name = "视频通知";
                break;
            default:
                // SYSTEM_1001 has no fixed name. Like other system uids it uses the profile
                // nickname, or the raw uid when there is no profile.
                if(item.getTimUserProfile() != null)
                    name = item.getTimUserProfile().getNickName();
                else
                    name = item.getUid();
                break;
        }
        return name;
    }

    private boolean isMailCell(Conversation item) {
        // Exact match on one fixed uid; a null uid simply fails the comparison.
        return "O2peApbwlJMa".equals(item.getUid());
    }

    private boolean isSystemCell(Conversation item) {
        // A null or empty uid is never a system cell.
        return !TextUtils.isEmpty(item.getUid()) && item.getUid().startsWith("SYSTEM_");
    }


    public void setContent(Conversation item) {
        int messageType = item.getMessageType();
        String messageContent = item.getLastMessageSummary();
        // Types up to 2 show the summary, and any other type shows the unknown-type string.
        if (messageType <= 1)
            mContent.setText(messageContent);
        else if (messageType == 2) {
            mContent.setText(messageContent);
        } else {
            mContent.setText(mContext.getString(R.string.im_msg_type_noknow));
        }
        // Truncation runs last and overrides the branch above. A summary over 20 characters shows
        // as its first 20 plus "...", even for unknown types, so 25 characters become 23.
        if (!TextUtils.isEmpty(messageContent) && messageContent.length() > 20) {
            mContent.setText(String.valueOf(messageContent.substring(0, 20) + "..."));
        }
    }

    public void setSendState(Conversation item) {
        mSendingState.setVisibility(View.VISIBLE);
        switch (item.getSendState()) {
            case SendFail:
                mSendingState.setImageResource(R.drawable.im_message_send_fail);
                // Casts to NormalConversation, so every conversation in the failed state must be
                // one. State code 20007 hides the failure icon.
                if (((NormalConversation) item).getStateCode() == 20007)
                    mSendingState.setVisibility(View.GONE);
                break;
            case Sending:
                mSendingState.setImageResource(R.drawable.im_message_sending);
                break;
            default:
                mSendingState.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Sends event code 2001 for the swipemenu view and 1001 for the delete button, with the
        // adapter position at click time.
        if (v.getId() == R.id.swipemenu)
            onItemEventListener.onItemEvent(getAdapterPosition(), 2001);
        else if (v.getId() == R.id.tv_conversation_delete)
            onItemEventListener.onItemEvent(getAdapterPosition(), 1001);
    }
}
