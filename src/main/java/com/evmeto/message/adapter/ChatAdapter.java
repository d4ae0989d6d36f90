/*
 * Shows chat messages, choosing the own-message or other-party layout for each row from the
 * message's isSelf flag. The own avatar is read from LoginModule once, in the constructor. The
 * other party's avatar and the conversation type are set later through setOtherAvatar and
 * setChatType and applied whenever an other-party row is bound. The message list is kept by
 * reference, so the caller changes it and then notifies the adapter.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.ChatMyselfViewHolder;
import com.evmeto.message.adapter.viewholder.ChatOtherViewHolder;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.module.LoginModule;
import com.tencent.TIMConversationType;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final String TAG = ChatAdapter.class.getName();

    private List<IMMessage> mMessageList;

    private Context mContext;

    private static final int MYSELF_VIEW = 1;
    private static final int OTHER_VIEW = 2;

    private String mMySelfAvatar;
    private String mOtherAvatar;
    private TIMConversationType mConversationType;

    private BaseAdater.OnItemEventListener mOnItemEventListener;

    public ChatAdapter(Context mContext, List<IMMessage> mMessageList) {
        this.mContext = mContext;
        this.mMessageList = mMessageList;
        // The avatar is captured once, so a later change in LoginModule only shows in a new
        // adapter.
        this.mMySelfAvatar = LoginModule.getInstance().getAvatar();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MYSELF_VIEW) {
            // Holders are built from the stored context with a null parent rather than the
            // RecyclerView passed in.
            return new ChatMyselfViewHolder(mContext, null, R.layout.im_item_chat_myself, mOnItemEventListener);
        } else {
            return new ChatOtherViewHolder(mContext, null, R.layout.im_item_chat_other, mOnItemEventListener);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ChatMyselfViewHolder) {
            ((ChatMyselfViewHolder) holder).setAvatar(mMySelfAvatar);
            holder.setData(this.mMessageList.get(position), position);
        } else if (holder instanceof ChatOtherViewHolder) {
            ((ChatOtherViewHolder) holder).setAvatarUrl(this.mOtherAvatar);
            ((ChatOtherViewHolder) holder).setChatType(this.mConversationType);
            holder.setData(this.mMessageList.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = OTHER_VIEW;
        // A position past the end of the list falls back to the other-party layout instead of
        // reading the list.
        if (position < mMessageList.size()) {
            if (mMessageList.get(position).isSelf()) {
                type = MYSELF_VIEW;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    public void setOnItemEventListener(BaseAdater.OnItemEventListener onItemEventListener) {
        this.mOnItemEventListener = onItemEventListener;
    }

    public void setOtherAvatar(String avatarUrl) {
        this.mOtherAvatar = avatarUrl;
        // Every row is rebound so that already visible other-party rows pick up the new avatar.
        ChatAdapter.this.notifyDataSetChanged();
    }

    public void setChatType(TIMConversationType conversationType) {
        // No notify happens here, so a new type only reaches rows bound after this call.
        this.mConversationType = conversationType;
    }
}
