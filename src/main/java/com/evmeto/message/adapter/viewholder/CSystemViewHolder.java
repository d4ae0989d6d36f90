/*
 * Renders official rows of the conversation list. A row is either a mail entry, picked by one
 * fixed uid, or a system entry whose uid starts with "SYSTEM_". Both kinds show the official level
 * badge, a numeric unread count capped at "99+", the last message summary capped at 20 characters
 * and a relative time. Row clicks and delete clicks reach the shared item listener as event codes
 * 2003 and 1003 with the adapter position.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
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

/**
 * 系统会话列表viewholder
 */
public class CSystemViewHolder extends BaseViewHolder<Conversation> {
    private SimpleDraweeView mAvatar;
    private ImageView mUserLevel;
    private TextView mUserName, mContent, mTime, mUnReadNum, mDelete,mMailUnReadNum;
    private BaseAdater.OnItemEventListener onItemEventListener;
    private SwipeMenuRootLayout mSwipe;
    private View mDividingLine;
    private Context mContext;
    public CSystemViewHolder(Context context, ViewGroup container, int viewType, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, container, viewType, onItemEventListener);
        mContext = context;
        this.onItemEventListener = onItemEventListener;
        initView();
        // initView must run first, since initListener uses mDelete and mSwipe, which initView
        // assigns.
        initListener();
    }

    private void initView() {
        mSwipe = (SwipeMenuRootLayout) itemView.findViewById(R.id.swipemenu);
        mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_conversation_avatar);
        mUserLevel = (ImageView) itemView.findViewById(R.id.iv_conversation_userLevel);
        mUserName = (TextView) itemView.findViewById(R.id.tv_conversation_username);
        mContent = (TextView) itemView.findViewById(R.id.tv_conversation_content);
        mTime = (TextView) itemView.findViewById(R.id.tv_conversation_time);
        mUnReadNum = (TextView) itemView.findViewById(R.id.tv_conversation_unread);
        mDelete = (TextView) itemView.findViewById(R.id.tv_conversation_delete);
        mMailUnReadNum = (TextView) itemView.findViewById(R.id.tv_mail_unread_num);
        mDividingLine = itemView.findViewById(R.id.im_message_chat_line);
    }

    private void initListener() {
        setItemClick();
        mDelete.setOnClickListener(this);
        mSwipe.setSwipeEnable(true);
    }

    @Override
    public void bindData(Conversation conversation, int postion) {
        // Mail cells use a bundled avatar and a fixed title string, and system cells use the
        // conversation's own avatar and name. A uid matching neither leaves the avatar and name as
        // the previous bind of this reused holder set them.
        if (isMailCell(conversation)){
            String uri = "res://" + getContext().getPackageName()
                    + "/" + R.drawable.im_mail_avatar;
            Util.setAvatar(mAvatar,uri,getContext());
            mUserName.setText(getContext().getString(R.string.im_mail));
        }else if (isSystemCell(conversation)){
            Util.setAvatar(mAvatar,conversation.getAvatar(),getContext());
            mUserName.setText(conversation.getName());
        }
        // The official level badge is set for every row, whichever branch was taken above.
        mUserLevel.setImageResource(R.drawable.im_lv_official);
        // The text-view unread counter stays hidden, and the count is shown in mMailUnReadNum
        // instead, which is visible only for a positive count.
        mUnReadNum.setVisibility(View.GONE);
        mMailUnReadNum.setVisibility(conversation.getUnreadNum() > 0L ? View.VISIBLE : View.GONE);
        // Counts above 99 show "99+". For example, 150 shows "99+" and 7 shows "7".
        mMailUnReadNum.setText(String.valueOf(conversation.getUnreadNum()>99L?"99+":conversation.getUnreadNum()));
        setContent(conversation);
        // The last message time is in seconds and is scaled to milliseconds before formatting.
        mTime.setText(TimeUtil.getConversationTime(System.currentTimeMillis(), conversation.getLastMessageTime() * 1000L));
    }

    private boolean isMailCell(Conversation conversation){
        return "O2peApbwlJMa".equals(conversation.getUid());
    }

    private boolean isSystemCell(Conversation conversation){
        // Needs a non-null uid, because startsWith is called on it directly.
        return conversation.getUid().startsWith("SYSTEM_");
    }

    public void setContent(Conversation conversation) {
        int messageType = conversation.getMessageType();
        // Unlike the stranger row, no nick is prefixed, so the summary alone is shown.
        String content = conversation.getLastMessageSummary();
        if (messageType <= 1) {
            mContent.setText(content);
        } else if (messageType == 2) {
            mContent.setText(content);
        } else {
            mContent.setText(mContext.getString(R.string.im_msg_type_noknow));
        }
        // A summary longer than 20 characters is shown as its first 20 characters plus "...". For
        // example, 30 characters become 23.
        if (!TextUtils.isEmpty(content) && content.length() > 20) {
            mContent.setText(String.valueOf(content.substring(0, 20) + "..."));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The row and delete codes differ from the stranger row's 2002 and 1002, so the listener
        // can tell the row kinds apart.
        if (id == R.id.swipemenu) {
            onItemEventListener.onItemEvent(getAdapterPosition(), 2003);
        } else if (id == R.id.tv_conversation_delete) {
            onItemEventListener.onItemEvent(getAdapterPosition(), 1003);
        }
    }
}
