/*
 * Binds a message sent by the current user into a chat row. bindData first hides every optional
 * content view, then passes this holder to the message's showMessage, then adds the date line and
 * a prompt line. The prompt reports an unknown message type, or for certain status codes it
 * reports why sending failed. Clicks go to the item listener as CLICK_* codes with a position two
 * lower than the adapter position. setAvatar must be called before bindData, because bindData
 * reads mAvatarUrl.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.content.DetailGroup;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.ImageMessage;
import com.evmeto.message.bean.LocalMessage;
import com.evmeto.message.bean.VoiceMessage;
import com.evmeto.message.factory.MessageFactory;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.util.TimeUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.MessageWinView;
import com.evmeto.message.widget.chat.BubbleImageView;
import com.evmeto.message.widget.chat.LianMaiView;
import com.evmeto.message.widget.chat.VoiceView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatMyselfViewHolder extends BaseViewHolder<IMMessage> {
    /**
     * These are the event codes handed to the listener. ChatOtherViewHolder reuses CLICK_AVATAR
     * and CLICK_LIAN_MAI.
     */
    public static final int CLICK_RESEND = 1;
    public static final int CLICK_ADD_FRIEND = 2;
    public static final int CLICK_AVATAR = 3;
    public static final int CLICK_LIAN_MAI = 4;
    public SimpleDraweeView mAvatar;
    public ImageView mResend, mLoadFail;
    public TextView mDate, mPrompt;
    public FrameLayout mFlImage;
    public DetailGroup mContent;
    public BubbleImageView mChatImage;
    public VoiceView mVoiceView;
    public LianMaiView mLianMaiView;
    public MessageWinView mWinView;
    public String mAvatarUrl;
    public BaseAdater.OnItemEventListener mOnItemEventListener;
    /**
     * Uid of the logged-in user, read once from LoginModule when the holder is built.
     */
    private final String mUid;

    public ChatMyselfViewHolder(Context context, ViewGroup container, int viewType, BaseAdater.OnItemEventListener itemEventListener) {
        super(context, container, viewType, itemEventListener);
        this.mOnItemEventListener = itemEventListener;
        this.mUid = LoginModule.getInstance().getUid();
        initView();
        initListener();
    }

    private void initView() {
        mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_avatar);
        mResend = (ImageView) itemView.findViewById(R.id.iv_chat_resend);
        mDate = (TextView) itemView.findViewById(R.id.tv_chat_date);
        mContent = (DetailGroup) itemView.findViewById(R.id.tv_chat_content);
        mLianMaiView = (LianMaiView) itemView.findViewById(R.id.view_chat_lian_mai);
        mFlImage = (FrameLayout) itemView.findViewById(R.id.fl_image);
        mLoadFail = (ImageView) itemView.findViewById(R.id.iv_load_fail);
        mChatImage = (BubbleImageView) itemView.findViewById(R.id.iv_chat_image);
        mVoiceView = (VoiceView) itemView.findViewById(R.id.view_chat_voice);
        mPrompt = (TextView) itemView.findViewById(R.id.tv_chat_friend_prompt);
        mWinView = (MessageWinView) itemView.findViewById(R.id.view_message_win);
    }

    private void initListener() {
        mAvatar.setOnClickListener(this);
        mResend.setOnClickListener(this);
    }

    @Override
    public void bindData(IMMessage message, int postion) {
        Util.setAvatar(mAvatar, mAvatarUrl, getContext());
        // Holders are reused for different messages, so every optional view is reset here before
        // showMessage runs.
        mContent.setVisibility(View.GONE);
        mVoiceView.setVisibility(View.GONE);
        mFlImage.setVisibility(View.GONE);
        mLianMaiView.setVisibility(View.GONE);
        mPrompt.setVisibility(View.GONE);
        // Resend is made INVISIBLE rather than GONE, so it keeps its space in the layout. onClick
        // ignores taps on it unless it is VISIBLE.
        mResend.setVisibility(View.INVISIBLE);
        mWinView.setVisibility(View.GONE);
        message.showMessage(this, getContext());
        showTime(message);
        showPrompt(message);
    }

    private void showPrompt(IMMessage message) {
        // An unknown type always shows the unknown-type text. Otherwise setPrompt decides from the
        // status code.
        if (message.isUnKnown) {
            mPrompt.setVisibility(View.VISIBLE);
            mPrompt.setText(MessageApplication.context.getString(R.string.im_msg_type_noknow));
        } else {
            setPrompt(message);
        }
    }


    private void showTime(IMMessage message) {
        if (message.getHasTime()) {
            // Local messages keep timestamp as a field on LocalMessage, and other messages expose
            // timestamp(). Both are seconds and are multiplied by 1000.
            long timestamp = 0L;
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

    private void setPrompt(IMMessage message) {
        // The prompt is hidden first, so any status code outside the switch leaves no prompt.
        mPrompt.setVisibility(View.GONE);
        int code = message.getStatusCode();
        switch (code) {
            // Status 20007 produces a prompt only for image or voice messages. Any other message
            // type leaves the prompt hidden.
            case 20007:
                setBlackPrompt(message);
                break;
            // These three codes share one path that shows MessageFactory.getFailDesc's text for
            // that code.
            case 120002:
            case 120003:
            case 120005:
                setNotSendPrompt(code);
                break;
        }
    }

    private void setBlackPrompt(IMMessage message) {
        if (message != null) {
            if (message instanceof ImageMessage) {
                mPrompt.setText("陌生人无法发送图片");
                mPrompt.setVisibility(View.VISIBLE);
            } else if (message instanceof VoiceMessage) {
                mPrompt.setText("陌生人无法发送语音");
                mPrompt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setNotSendPrompt(int code) {
        mPrompt.setText(MessageFactory.getFailDesc(code));
        mPrompt.setVisibility(View.VISIBLE);
    }

    public void setAvatar(String avatarUrl) {
        this.mAvatarUrl = avatarUrl;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_lian_mai_bg) {
            mOnItemEventListener.onItemEvent(getItemPosition(), CLICK_LIAN_MAI);
        } else if (id == R.id.iv_chat_avatar) {
            mOnItemEventListener.onItemEvent(getItemPosition(), CLICK_AVATAR);
        } else if (id == R.id.iv_chat_resend) {
            // The resend event fires only while the icon is visible, which bindData resets to
            // INVISIBLE on every bind.
            if (mResend.getVisibility() == View.VISIBLE) {
                mOnItemEventListener.onItemEvent(getItemPosition(), CLICK_RESEND);
            }
        }
    }

    private int getItemPosition() {
        // The listener receives an index shifted from the adapter position. For example, adapter
        // position 5 gives 3.
        return getAdapterPosition() - 2;
    }

}
