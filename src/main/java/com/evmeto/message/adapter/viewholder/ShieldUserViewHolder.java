/*
 * Binds a BlackInfo, a shielded user, into a row with avatar, name, level badge and a button that
 * removes the shield. The profile comes from ImUserInfo when that is present, otherwise from the
 * TIM user profile, and only the ImUserInfo path shows a level. A click on the remove button
 * reports event 1 and a click on the view with id rl_item reports event 2, both with the adapter
 * position.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.bean.BlackInfo;
import com.evmeto.message.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShieldUserViewHolder extends BaseViewHolder<BlackInfo> {

    private View mDivider;
    private SimpleDraweeView mIvShieldAvatar; // 头像
    private ImageView mTvLevel;              // 等级
    private TextView mTvName;                // 名字
    private RelativeLayout mRlRemoveShield; // 解除屏蔽
    private BaseAdater.OnItemEventListener onItemEventListener;
    private Context mContext; // 上下文

    public ShieldUserViewHolder(Context context, ViewGroup parent, int type, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, type, onItemEventListener);
        this.mContext = context;
        this.onItemEventListener = onItemEventListener;
        initView();
        // initListener must follow initView, because it registers a listener on mRlRemoveShield,
        // which initView assigns.
        initListener();
    }

    private void initView() {
        mDivider = itemView.findViewById(R.id.shield_divider);
        mIvShieldAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_shield_avatar);
        mTvLevel = (ImageView) itemView.findViewById(R.id.tv_shield_level);
        mTvName = (TextView) itemView.findViewById(R.id.tv_shield_name);
        mRlRemoveShield = (RelativeLayout) itemView.findViewById(R.id.rl_remove_shield);
    }

    private void initListener() {
        setItemClick();
        mRlRemoveShield.setOnClickListener(this);
    }

    @Override
    public void bindData(BlackInfo data, int position) {
        // With null data nothing is rebound, so the row keeps whatever the previous bind left.
        if (data != null) {
            // Reset to VISIBLE before hiding it at position 0, so a recycled row does not keep
            // GONE. Only the first row has no divider.
            mDivider.setVisibility(View.VISIBLE);
            if (0 == position) {
                mDivider.setVisibility(View.GONE);
            }
            // The fallback path reads getTimUserProfile without a null check, so a BlackInfo
            // without ImUserInfo must carry a TIM profile. The name falls back to the identifier
            // when the nickname is empty.
            if (data.getImUserInfo() == null) {
                mTvLevel.setVisibility(View.GONE);
                Util.setAvatar(mIvShieldAvatar, data.getTimUserProfile().getFaceUrl(), getContext());
                mTvName.setText(TextUtils.isEmpty(data.getTimUserProfile().getNickName()) ? data.getTimUserProfile().getIdentifier() : data.getTimUserProfile().getNickName());
            } else {
                Util.setAvatar(mIvShieldAvatar, data.getImUserInfo().getAvatar(), getContext());
                // An empty nickname falls back to the uid, so the name text is never left blank by
                // this branch.
                mTvName.setText(TextUtils.isEmpty(data.getImUserInfo().getNickName()) ? data.getImUserInfo().getUid() : data.getImUserInfo().getNickName());
                mTvLevel.setVisibility(View.VISIBLE);
                Util.setLevel(getContext(), mTvLevel, data.getImUserInfo().getLevel(), data.getImUserInfo().isApprove());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on any other view id are ignored.
        if (id == R.id.rl_remove_shield) {
            onItemEventListener.onItemEvent(getAdapterPosition(), 1);
        } else if (id == R.id.rl_item) {  // item点击事件
            onItemEventListener.onItemEvent(getAdapterPosition(), 2);
        }
    }
}
