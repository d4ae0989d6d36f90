/*
 * Binds a Conversation into a conversation row with avatar, name, badge, last-message summary,
 * send state, unread count and time, with the swipe menu turned off. A conversation whose
 * isShowAnchorPrompt is 1 gets a prompt label, a fixed prompt summary and no time. Mail and system
 * conversations share one branch that always shows the official badge. Clicks on the swipemenu
 * view or the delete button go to the adapter's listener with an event code and the adapter
 * position.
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
import com.evmeto.message.util.TimeUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.swipemenu.SwipeMenuRootLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class CC2CAnchotViewHolder extends BaseViewHolder<Conversation> {

    private TextView tvAnchorPrompt;
    private SwipeMenuRootLayout mSwipe;
    private ImageView mUserLevel;
    private SimpleDraweeView mAvatar;
    private TextView mUserName, mContent, mTime, mUnReadNum, mDelete;
    public ImageView mSendingState;
    private View mDividingLine;
    /**
     * Must be non-null whenever clicks can occur, since onClick calls it directly.
     */
    private BaseAdater.OnItemEventListener onItemEventListener;
    private Context mContext;

    public CC2CAnchotViewHolder(Context context, @Nullable ViewGroup root, @LayoutRes int resource, BaseAdater.OnItemEventListener onItemEventListener) {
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
        tvAnchorPrompt = itemView.findViewById(R.id.tv_anchor_prompt);
    }

    private void initListener() {
        setItemClick();
        mDelete.setOnClickListener(this);
        // Swiping is turned off for these rows, while CC2CViewHolder turns it on.
        mSwipe.setSwipeEnable(false);
    }

    @Override
    public void bindData(Conversation item, final int position) {
        // The badge is reset to hidden first because holders are recycled; only the official cases
        // below show it again.
        mUserLevel.setVisibility(View.GONE);
        //mail
        if (isMailCell(item)) {
            // Mail and system cells take avatar and name straight from the conversation, while
            // other rows use the remark name.
            Util.setAvatar(mAvatar, item.getAvatar(), getContext());
            mUserName.setText(item.getName());
            mUserLevel.setImageResource(R.drawable.im_lv_official);
            mUserLevel.setVisibility(View.VISIBLE);
        } else {
            Util.setAvatar(mAvatar, item.getAvatar(), mContext);
            mUserName.setText(item.getRemarkName());

            if (item.getImUserInfo() != null && item.getImUserInfo().isApprove()) {
                mUserLevel.setImageResource(R.drawable.im_lv_official);
                mUserLevel.setVisibility(View.VISIBLE);
            }
        }

        // Only a value of exactly 1 turns the prompt on, and the same test later hides the time.
        tvAnchorPrompt.setVisibility(item.isShowAnchorPrompt == 1 ? View.VISIBLE : View.GONE);
        setContent(item);
        setSendState(item);

        long unReadNum = item.getUnreadNum();
        mUnReadNum.setVisibility(unReadNum > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show as "99+". Zero or a negative count hides the badge, though its text
        // is still set.
        mUnReadNum.setText(unReadNum > 99 ? "99+" : "" + unReadNum);

        if (item.isShowAnchorPrompt == 1) {
            mTime.setVisibility(View.GONE);
        } else {
            mTime.setVisibility(View.VISIBLE);
            // The last message time is multiplied by 1000, so it is taken as seconds and passed to
            // TimeUtil in milliseconds.
            mTime.setText(TimeUtil.getConversationTime(System.currentTimeMillis(), item.getLastMessageTime() * 1000));
        }
    }

    private boolean isMailCell(Conversation item) {
        // True for one fixed uid or for any uid starting with SYSTEM_.
        return "O2peApbwlJMa".equals(item.getUid()) || item.getUid().startsWith("SYSTEM_");
    }


    public void setContent(Conversation item) {
        int messageType = item.getMessageType();
        String messageContent = item.getLastMessageSummary();
        // Types up to 1 show the summary, or the fixed prompt text when the prompt flag is 1;
        // higher types show nothing.
        if (messageType <= 1)
            mContent.setText(item.isShowAnchorPrompt == 1 ? "喜欢主播，那就私聊TA~" : messageContent);
        else
            mContent.setText("");
        // Runs after the branch above and overrides it. Any summary over 20 characters shows as
        // its first 20 plus "...", even for higher types or when the prompt text was set, so a
        // 25-character summary shows 23 characters.
        if (!TextUtils.isEmpty(messageContent) && messageContent.length() > 20) {
            mContent.setText(String.valueOf(messageContent.substring(0, 20) + "..."));
        }
    }

    public void setSendState(Conversation item) {
        // Made visible up front; only the default branch hides it.
        mSendingState.setVisibility(View.VISIBLE);
        switch (item.getSendState()) {
            case SendFail:
                mSendingState.setImageResource(R.drawable.im_message_send_fail);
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
        // Sends event code 2001 for the swipemenu view and 1001 for the delete button, each with
        // the current adapter position.
        if (v.getId() == R.id.swipemenu)
            onItemEventListener.onItemEvent(getAdapterPosition(), 2001);
        else if (v.getId() == R.id.tv_conversation_delete)
            onItemEventListener.onItemEvent(getAdapterPosition(), 1001);
    }
}
