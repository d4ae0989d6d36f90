/*
 * Renders the stranger-greeting row of a conversation list. The constructor looks up the row's
 * views and wires clicks, and bindData fills them for one Conversation. The avatar and title are
 * fixed resources rather than per-conversation data. The unread marker, a nick-prefixed summary
 * capped at 20 characters and a relative time come from the conversation. Clicks on the row or on
 * its delete button go to the shared item listener as numeric event codes together with the
 * adapter position.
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
import com.evmeto.message.data.database.crud.StrangerTable;
import com.evmeto.message.util.TimeUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.swipemenu.SwipeMenuRootLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 陌生人会话列表viewholder
 */
public class CStrangerViewHolder extends BaseViewHolder<Conversation> {
    private Context mContext;
    private SimpleDraweeView mAvatar;
    private TextView mUserName,mContent,mTime,mDelete;
    private ImageView mUnReadNum;
    private BaseAdater.OnItemEventListener onItemEventListener;
    private SwipeMenuRootLayout mSwipe;
    private View mDividingLine;

    public CStrangerViewHolder(Context context, ViewGroup container, int viewType, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, container, viewType, onItemEventListener);
        this.mContext = context;
        this.onItemEventListener = onItemEventListener;
        // initView must run before initListener, because initListener uses mDelete and mSwipe,
        // which initView assigns.
        initView();
        initListener();
    }

    private void initView() {
        mSwipe = (SwipeMenuRootLayout) itemView.findViewById(R.id.swipemenu);
        mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_conversation_avatar);
        mUserName = (TextView) itemView.findViewById(R.id.tv_conversation_username);
        mContent = (TextView) itemView.findViewById(R.id.tv_conversation_content);
        mTime = (TextView) itemView.findViewById(R.id.tv_conversation_time);
        mDelete = (TextView) itemView.findViewById(R.id.tv_conversation_delete);
        mUnReadNum = (ImageView) itemView.findViewById(R.id.iv_conversation_unread);
        mDividingLine = itemView.findViewById(R.id.im_message_chat_line);
    }

    private void initListener() {
        setItemClick();
        mDelete.setOnClickListener(this);
        mSwipe.setSwipeEnable(true);
    }

    @Override
    public void bindData(Conversation conversation, int postion) {
        String uri = "res://" + mContext.getPackageName()
                + "/" + R.drawable.im_say_hello;
        Util.setAvatar(mAvatar,uri,getContext());
        mUserName.setText(mContext.getString(R.string.im_has_say_hello));
        // The marker shows only when the last message time is later than the time stored in
        // StrangerTable and the unread count is positive. For example, last message 1000, stored
        // 900 and unread 3 gives VISIBLE, while stored 1200 gives GONE whatever the count.
        long lastStartTime = StrangerTable.getInstance().getLastStartTime();
        if (conversation.getLastMessageTime() > lastStartTime){
            mUnReadNum.setVisibility(conversation.getUnreadNum() > 0L ? View.VISIBLE : View.GONE);
        }else {
            mUnReadNum.setVisibility(View.GONE);
        }
        setContent(conversation);
        // The last message time is multiplied by 1000, so it is read as seconds and compared as
        // milliseconds with the current time.
        mTime.setText(TimeUtil.getConversationTime(System.currentTimeMillis(), conversation.getLastMessageTime() * 1000L));
    }

    public void setContent(Conversation conversation) {
        int messageType = conversation.getMessageType();
        // The nick and ": " are part of the text, so they count toward the 20-character cap
        // applied below.
        String content = conversation.getStrangerNick() + ": " + conversation.getLastMessageSummary();
        if (messageType <= 1) {
            mContent.setText(content);
        } else if (messageType == 2) {
            mContent.setText(content);
        } else {
            content = conversation.getStrangerNick() + ": " + mContext.getString(R.string.im_msg_type_noknow);
            mContent.setText(content);
        }
        // Text longer than 20 characters is cut to its first 20 plus "...". A 25-character text
        // ends up 23 characters long.
        if (!TextUtils.isEmpty(content) && content.length() > 20) {
            mContent.setText(String.valueOf(content.substring(0, 20) + "..."));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Row clicks send 2002 and delete clicks send 1002, each with getAdapterPosition, so the
        // listener can tell the two actions apart.
        if (id == R.id.swipemenu) {
            onItemEventListener.onItemEvent(getAdapterPosition(), 2002);
        } else if (id == R.id.tv_conversation_delete) {
            onItemEventListener.onItemEvent(getAdapterPosition(), 1002);
        }
    }
}
