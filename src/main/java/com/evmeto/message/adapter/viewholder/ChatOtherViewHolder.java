/*
 * Binds a message received from another user into a chat row. bindData picks the avatar by
 * conversation type, hides all optional content views, and passes this holder to the message's
 * showMessage. It then adds the date line and an unknown-type prompt. setChatType and setAvatarUrl
 * must be called before bindData so the avatar choice matches the current chat. Avatar and
 * lian-mai clicks go to the item listener with ChatMyselfViewHolder's CLICK_* codes and a position
 * two lower than the adapter position.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.content.DetailGroup;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.LocalMessage;
import com.evmeto.message.util.TimeUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.MessageWinView;
import com.evmeto.message.widget.chat.BubbleImageView;
import com.evmeto.message.widget.chat.LianMaiView;
import com.evmeto.message.widget.chat.VoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.TIMConversationType;

/**
 * 接收的消息viewholder
 */
public class ChatOtherViewHolder extends BaseViewHolder<IMMessage> {

    public SimpleDraweeView mAvatar;
    public TextView mGroupSystem;
    public ImageView mLoadFail;
    public TextView mDate;
    public BubbleImageView mChatImage;
    public TextView mPrompt;
    public DetailGroup mContent;
    public FrameLayout mFlImage;
    public VoiceView mVoiceView;
    public LianMaiView mLianMaiView;
    public MessageWinView mWinView;
    public String mAvatarUrl;
    public LinearLayout mChatItem;
    public BaseAdater.OnItemEventListener mOnItemEventListener;
    /**
     * Set through setChatType. While it is null, bindData takes the non-group branch and uses
     * mAvatarUrl.
     */
    public TIMConversationType mConversationType;

    public ChatOtherViewHolder(Context context, ViewGroup container, int viewType, BaseAdater.OnItemEventListener itemEventListener) {
        super(context, container, viewType, itemEventListener);
        this.mOnItemEventListener = itemEventListener;
        initView();
        initListener();
    }

    private void initView() {
        mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_avatar);
        mContent = (DetailGroup) itemView.findViewById(R.id.tv_chat_content);
        mDate = (TextView) itemView.findViewById(R.id.tv_chat_date);
        mPrompt = (TextView) itemView.findViewById(R.id.tv_chat_friend_prompt);
        mLianMaiView = (LianMaiView) itemView.findViewById(R.id.view_chat_lian_mai);
        mChatImage = (BubbleImageView) itemView.findViewById(R.id.iv_chat_image);
        mWinView = (MessageWinView) itemView.findViewById(R.id.view_message_win);
        mVoiceView = (VoiceView) itemView.findViewById(R.id.view_chat_voice);
        mFlImage = (FrameLayout) itemView.findViewById(R.id.fl_image);
        mLoadFail = (ImageView) itemView.findViewById(R.id.iv_load_fail);
        mGroupSystem = (TextView) itemView.findViewById(R.id.tv_chat_system_message);
        mChatItem = (LinearLayout) itemView.findViewById(R.id.ll_chat_item);
    }

    private void initListener() {
        mAvatar.setOnClickListener(this);
    }

    @Override
    public void bindData(IMMessage message, int position) {
        // In group chats each row shows its sender's avatar, looked up by getSender. In other
        // chats every row shows the shared mAvatarUrl.
        if (mConversationType == TIMConversationType.Group) {
            Util.setAvatar(mAvatar, message.getGroupMemberAvatar(message.getSender()), getContext());
        } else {
            Util.setAvatar(mAvatar, mAvatarUrl, getContext());
        }
        // mChatItem is forced visible and each optional view is hidden on every bind, because the
        // reused holder may still carry the previous message's state.
        mChatItem.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.GONE);
        mVoiceView.setVisibility(View.GONE);
        mFlImage.setVisibility(View.GONE);
        mLianMaiView.setVisibility(View.GONE);
        mPrompt.setVisibility(View.GONE);
        mGroupSystem.setVisibility(View.GONE);
        mWinView.setVisibility(View.GONE);
        // showMessage runs after the reset, and the date and prompt are set after it.
        message.showMessage(this, getContext());
        showTime(message);
        // Unlike the sent-message holder, no status-code prompts are shown here; the prompt is
        // either the unknown-type text or hidden.
        if (message.isUnKnown) {
            mPrompt.setVisibility(View.VISIBLE);
            mPrompt.setText(MessageApplication.context.getString(R.string.im_msg_type_noknow));
        } else {
            mPrompt.setVisibility(View.GONE);
        }
    }

    public void showTime(IMMessage message) {
        if (message.getHasTime()) {
            long timestamp = 0L;
            // Local messages keep timestamp as a field on LocalMessage, and others expose
            // timestamp(). Both are seconds, scaled by 1000 to milliseconds.
            if(message.isLocalServer){
                timestamp = ((LocalMessage)message.getMessage()).timestamp * 1000L;
            } else {
                timestamp = message.getMessage().timestamp() * 1000L;
            }
            mDate.setVisibility(View.VISIBLE);
            mDate.setText(TimeUtil.getChatTime(System.currentTimeMillis(), timestamp));
        } else {
            mDate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the avatar gets a listener in this class, and both branches report the same shifted
        // item position.
        if (id == R.id.iv_chat_avatar) {
            mOnItemEventListener.onItemEvent(getItemPosition(), ChatMyselfViewHolder.CLICK_AVATAR);
        } else if (id == R.id.ll_lian_mai_bg) {
            mOnItemEventListener.onItemEvent(getItemPosition(), ChatMyselfViewHolder.CLICK_LIAN_MAI);
        }
    }

    public int getItemPosition() {
        // For example, adapter position 4 is reported to the listener as 2.
        return getAdapterPosition() - 2;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    public void setChatType(TIMConversationType conversationType) {
        mConversationType = conversationType;
    }
}
