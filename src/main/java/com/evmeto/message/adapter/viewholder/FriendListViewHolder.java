/*
 * Binds one Friend into a contact-list row and reports taps on the row to the listener with event
 * code 1. bindData branches on the friend's uid. The entry with uid "-1" shows an unread badge
 * read from shared preferences for the logged-in user. System accounts show the official badge,
 * and all other friends show a letter header and a level icon.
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
import com.evmeto.message.bean.Friend;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.presenter.FriendListPresenter;
import com.evmeto.message.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * desc:
 * 好友列表item
 */
public class FriendListViewHolder extends BaseViewHolder<Friend> {

    private TextView mCataLog;
    private TextView mNickName;
    private SimpleDraweeView mAvatar;
    private ImageView mLevel;
    private TextView mUnReadNum;
    private View mDividingLine;
    private BaseAdater.OnItemEventListener mOnItemEventListener;

    public FriendListViewHolder(Context context, ViewGroup parent, int viewType, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, viewType, onItemEventListener);
        this.mOnItemEventListener = onItemEventListener;
        initView();
    }

    private void initView() {
        mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_friend_list_avatar);
        mLevel = (ImageView) itemView.findViewById(R.id.tv_friend_lv);
        mNickName = (TextView) itemView.findViewById(R.id.tv_friend_nickname);
        mCataLog = (TextView) itemView.findViewById(R.id.tv_friend_catalog);
        mDividingLine = itemView.findViewById(R.id.im_item_friend_list_line);
        mUnReadNum = (TextView) itemView.findViewById(R.id.tv_apply_unread_num);

    }

    @Override
    public void bindData(final Friend data, final int position) {

        // The first row has no divider above it.
        mDividingLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        itemView.setBackgroundResource(R.drawable.ripple_view_bg);
        // A new listener is set on each bind and captures the position passed in, so the event
        // reports the position from the last bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRepeatClick()) {
                    return;
                }

                mOnItemEventListener.onItemEvent(position, 1);
            }
        });
        String nickname = data.getNickname();
        mNickName.setText(nickname);
        // Nicknames longer than 19 characters are cut to the first 19 plus the ellipsis string; a
        // 25-character name shows its first 19 characters followed by the ellipsis.
        if(!TextUtils.isEmpty(nickname) && nickname.length() > 19) {
            String elliptic = nickname.substring(0, 19) +  getContext().getResources().getString(R.string.im_ellipsis);
            mNickName.setText(elliptic);
        }

        // Hidden first so that a reused row does not keep an old badge; only the "-1" branch can
        // show it again.
        mUnReadNum.setVisibility(View.GONE);

        if ("-1".equals(data.getUid())) {
            mCataLog.setVisibility(View.GONE);
            // The preference key ends with the current user's uid, so each account keeps its own
            // unread count.
            long unreadnum = DataManager.getSharePrefreshHelper().
                    getLong("im_friend_apply_unread" + LoginModule.getInstance().getUid());
            if(LoginEvent.getInstance().getLoginState() == LoginEvent.LoginState.SUCCESS){
                // The badge shows only after a successful login and with a positive count; above
                // 99 it reads "99+", so 150 shows "99+" while 7 shows "7".
                mUnReadNum.setVisibility(unreadnum <= 0L ? View.GONE : View.VISIBLE);
                mUnReadNum.setText(String.valueOf(unreadnum > 99L ? "99+" : unreadnum));
            }

            Util.setAvatar(mAvatar, data.getAvatar(), getContext());
            mLevel.setVisibility(View.GONE);
        } else if (FriendListPresenter.getInstance().isSystemAccount(data.getUid())) {//系统人员
            //只有该官方账号显示，其余不显示
            mCataLog.setVisibility("O2peApbwlJMa".equals(data.getUid()) ? View.VISIBLE : View.GONE);
            mCataLog.setText("官方");
            Util.setAvatar(mAvatar, data.getAvatar(), getContext());
            // Every system account gets the official level icon, whether or not its label is
            // shown.
            mLevel.setImageResource(R.drawable.im_lv_official);
            mLevel.setVisibility(View.VISIBLE);
        } else {
            setCataLog(data);
            // Without user info the level icon is hidden; the avatar comes from data in both
            // cases.
            if (data.getUserInfo() == null) {
                Util.setAvatar(mAvatar, data.getAvatar(), getContext());
                mLevel.setVisibility(View.GONE);
            } else {
                Util.setAvatar(mAvatar, data.getAvatar(), getContext());
                Util.setLevel(getContext(), mLevel, data.getLevel(), data.getApprove());
                mLevel.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The letter header shows only when the friend is marked to show it and is not approved, so
     * approved friends never get a letter.
     */
    private void setCataLog(Friend data) {
        if (data.isShowLetter() && !data.getApprove()) {
            mCataLog.setVisibility(View.VISIBLE);
            mCataLog.setText(data.getLetter());
        } else {
            mCataLog.setVisibility(View.GONE);
        }
    }
}
