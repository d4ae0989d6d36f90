/*
 * Binds one stranger Conversation into a swipeable row showing avatar, approval badge, nickname, a
 * shortened last-message summary, an unread count capped at "99+" and a relative time. Swiping is
 * enabled once at construction. Tapping the delete text in the swipe menu reports event 1001, and
 * a click on the swipe root reports 2001, both with the adapter position.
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
 * 陌生人列表
 *
 */
public class StrangerViewHolder extends BaseViewHolder<Conversation> {

    private SimpleDraweeView mAvatar;       // 头像
    private ImageView mLevel;
    private TextView mUnReadNum;            // 通知数量
    private TextView mUserName;             // 用户昵称
    private TextView mContent;              // 内容
    private TextView mTime;                 // 时间
    private TextView mDelete;               // 删除
    private SwipeMenuRootLayout mSwipe;            // 侧滑
    private View mDividingLine;

    private Context mContext;
    private BaseAdater.OnItemEventListener mOnItemEventListener;

    public StrangerViewHolder(Context context, ViewGroup parent, int type, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, type, onItemEventListener);
        this.mContext = context;
        this.mOnItemEventListener = onItemEventListener;
        initView();
        initListener();
    }

    private void initView() {
        mDividingLine = itemView.findViewById(R.id.im_stranger_line);
        mSwipe = (SwipeMenuRootLayout) itemView.findViewById(R.id.swipe_stranger);
        mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_stranger_avatar);
        mUnReadNum = (TextView) itemView.findViewById(R.id.tv_stranger_unread_num);
        mUserName = (TextView) itemView.findViewById(R.id.tv_stranger_username);
        mContent = (TextView) itemView.findViewById(R.id.tv_stranger_content);
        mLevel = (ImageView) itemView.findViewById(R.id.tv_stranger_level);
        mTime = (TextView) itemView.findViewById(R.id.tv_stranger_time);
        mDelete = (TextView) itemView.findViewById(R.id.tv_stranger_delete);
    }

    private void initListener() {
        setItemClick();;
        mDelete.setOnClickListener(this);
        // Enabled once per holder rather than per bind, so every row this holder serves can be
        // swiped.
        mSwipe.setSwipeEnable(true);
    }

    @Override
    public void bindData(Conversation data, int position) {

        // The avatar from ImUserInfo takes priority, and the conversation's own avatar is used
        // only when ImUserInfo is null.
        Util.setAvatar(mAvatar, data.getImUserInfo() == null ? data.getAvatar() : data.getImUserInfo().getAvatar(), mContext);

        // Hidden first so a recycled row does not keep the badge. Here the badge only marks
        // approval, with no level image set, unlike the other holders.
        mLevel.setVisibility(View.GONE);
        if (data.getImUserInfo() != null && data.getImUserInfo().isApprove()) {
            mLevel.setVisibility(View.VISIBLE);
        }
        mUserName.setText(data.getStrangerNick());
        setContent(data);
        long unReadCount = data.getUnreadNum();
        mUnReadNum.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
        // For example, 150 unread shows "99+" and 7 shows "7". A count of 0 hides the badge,
        // though its text is still set to "0".
        mUnReadNum.setText(unReadCount > 99 ? "99+" : "" + unReadCount);
        // The last message time is multiplied by 1000 to convert seconds to milliseconds, and the
        // L suffix makes the product a long before it reaches TimeUtil.
        mTime.setText(TimeUtil.getConversationTime(System.currentTimeMillis(), data.getLastMessageTime() * 1000L));
    }

    public void setContent(Conversation data) {
        //设置UI消息类型
        int mMessageType = data.getMessageType();
        //对应最近消息内容
        String mMessageSummary = data.getLastMessageSummary();
        // Types up to 1 and type 2 both show the summary; every other type shows the unknown-type
        // string.
        if (mMessageType <= 1) {
            mContent.setText(mMessageSummary);
        } else if (mMessageType == 2) {
            mContent.setText(mMessageSummary);
        } else {
            mContent.setText(mContext.getString(R.string.im_msg_type_noknow));
        }

        // This truncation runs after the type branch and overrides it. A type-5 message with a
        // 30-character summary shows its first 20 characters plus "..." instead of the
        // unknown-type text, while a summary of exactly 20 characters is left as is.
        if (!TextUtils.isEmpty(mMessageSummary) && mMessageSummary.length() > 20) {
            mContent.setText(String.valueOf(mMessageSummary.substring(0, 20) + "..."));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.swipe_stranger) {
            mOnItemEventListener.onItemEvent(getAdapterPosition(), 2001);
        } else if (id == R.id.tv_stranger_delete) {
            mOnItemEventListener.onItemEvent(getAdapterPosition(), 1001);
        }
    }
}
