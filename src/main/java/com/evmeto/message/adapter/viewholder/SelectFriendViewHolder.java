/*
 * Binds one Friend into a row of a friend-picker list: avatar, level badge, a possibly shortened
 * nickname, an optional letter index header and a selected or unselected check icon. The
 * constructor stores the listener and looks up the child views once. bindData then rewrites every
 * view from the Friend on each reuse of the row and makes the whole row the click target. onClick
 * reports event code 1, with the adapter position, when the clicked view has the id
 * item_select_friend.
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
import com.evmeto.message.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 头像   用户名称   用户等级
 */
public class SelectFriendViewHolder extends BaseViewHolder<Friend> {

    /**
     * Nicknames longer than this are cut to their first 19 characters plus the ellipsis string, so
     * a 25-character name shows 19 characters and the ellipsis.
     */
    private static final int NICKNAME_MAX_COUNT = 19;    // 用户名称最大字符长度
    private SimpleDraweeView mAvatar;
    private ImageView mLevel;
    private TextView mNickName;
    private TextView mCataLog;                  // 字母索引
    private View mDividingLine;
    /**
     * Kept so onClick can report events; a null listener would throw on the first matching click.
     */
    private BaseAdater.OnItemEventListener mOnItemEventListener;
    private ImageView mSelect;                  // 是否选中图标

    public SelectFriendViewHolder(Context context, ViewGroup parent, int type, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, type, onItemEventListener);
        mOnItemEventListener = onItemEventListener;
        initView();
    }

    /**
     * The views are looked up once here, and bindData dereferences every one of them without null
     * checks.
     */
    private void initView() {
        mSelect = (ImageView) itemView.findViewById(R.id.iv_select_friend_state);
        mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_friend_list_avatar);
        mLevel = (ImageView) itemView.findViewById(R.id.tv_friend_lv);
        mNickName = (TextView) itemView.findViewById(R.id.tv_friend_nickname);
        mCataLog = (TextView) itemView.findViewById(R.id.tv_friend_catalog);
        mDividingLine = itemView.findViewById(R.id.im_item_friend_list_line);
    }

    @Override
    public void bindData(Friend data, int position) {
        // Only position 1 loses its divider; position 0 and all later rows show it.
        mDividingLine.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        Util.setAvatar(mAvatar, data.getAvatar(), getContext());

        // Both branches set visibility explicitly, because a recycled row may still carry GONE or
        // VISIBLE from its previous bind.
        if (data.getUserInfo() == null) {
            mLevel.setVisibility(View.GONE);
        } else {
            mLevel.setVisibility(View.VISIBLE);
            Util.setLevel(getContext(), mLevel, data.getLevel(), data.getApprove());
        }
        String text = data.getNickname();
        // A null or empty nickname passes through unchanged, and a name of exactly 19 characters
        // is not cut.
        if (!TextUtils.isEmpty(text) && text.length() > NICKNAME_MAX_COUNT) {
            text = text.substring(0, NICKNAME_MAX_COUNT) + getContext().getResources().getString(R.string.im_ellipsis);
        }
        mNickName.setText(text);
        setCataLog(data);
        setSelected(data.isSelect);
        // Re-registered on every bind so that row clicks reach this holder's onClick.
        itemView.setOnClickListener(this);
    }

    /**
     * 列表项点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base handler runs first, and only a view whose id is item_select_friend emits event
        // 1, so the row's root view must carry that id.
        if (v.getId() == R.id.item_select_friend) {
            mOnItemEventListener.onItemEvent(getAdapterPosition(), 1);
        }
    }

    /**
     * 设置选中状态
     *
     * @param selected
     */
    private void setSelected(boolean selected) {
        mSelect.setImageResource(selected ? R.drawable.im_select_friend : R.drawable.im_not_select_friend);
    }

    /**
     * 设置字母索引
     */
    private void setCataLog(Friend myFriend) {
        // The header shows only when the friend is flagged to show its letter and is not approved,
        // so approved friends never get a header row.
        if (myFriend.isShowLetter() && !myFriend.getApprove()) {
            mCataLog.setVisibility(View.VISIBLE);
            mCataLog.setText(myFriend.getLetter());
        } else {
            mCataLog.setVisibility(View.GONE);
        }
    }
}
