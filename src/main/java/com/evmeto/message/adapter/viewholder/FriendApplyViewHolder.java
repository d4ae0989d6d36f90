/*
 * Binds one friend-request entry into a row with avatar, level badge, name, request wording and an
 * action button. Each entry pairs an app user profile, which may be null, with an IM friend-future
 * item. bindData picks which profile supplies the avatar and name, then styles the action button
 * through parseStatus, getBackground and parseTextColor, which all branch on the same
 * TIMFutureFriendType. parseStatus also writes the content text, so it has to run on every bind.
 * Taps on the ignore/delete button, the action button or swipe_apply go to the listener with
 * different event codes.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.bean.ImFriendFutureItem;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFutureFriendType;

public class FriendApplyViewHolder extends BaseViewHolder<ImFriendFutureItem> {

    private BaseAdater.OnItemEventListener onItemEventListener;
    private Context context;

    private TextView delete;
    private TextView agree;
    private TextView userName;
    private TextView content;
    private SimpleDraweeView avatar;
    private ImageView userLevel;


    public FriendApplyViewHolder(Context context, ViewGroup parent, int viewType, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, viewType, onItemEventListener);
        this.context = context;
        this.onItemEventListener = onItemEventListener;
        initView();
    }

    private void initView() {

        avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_apply_avatar);
        userLevel = (ImageView) itemView.findViewById(R.id.tv_apply_userLevel);
        userName = (TextView) itemView.findViewById(R.id.tv_apply_username);
        content = (TextView) itemView.findViewById(R.id.tv_apply_content);
        agree = (TextView) itemView.findViewById(R.id.tv_agree);
        delete = (TextView) itemView.findViewById(R.id.tv_apply_ignore_delete);

    }

    @Override
    public void bindData(ImFriendFutureItem data, int position) {

        ImUserInfo imUserInfo = data.getImUserInfo();
        TIMFriendFutureItem timFriendFutureItem = data.getTimFriendFutureItem();
        // The avatar URL is the IM profile's face URL when imUserInfo is null, and the app
        // profile's avatar otherwise.
        Util.setAvatar(avatar, imUserInfo ==null ? timFriendFutureItem.getProfile().getFaceUrl():imUserInfo.avatar, getContext());
        if (imUserInfo == null) {
            userLevel.setVisibility(View.GONE);
            Util.setAvatar(avatar, timFriendFutureItem.getProfile().getFaceUrl(), getContext());
            // The name falls back to the IM identifier when the nickname is empty.
            userName.setText(TextUtils.isEmpty(timFriendFutureItem.getProfile().getNickName()) ? timFriendFutureItem.getIdentifier() : timFriendFutureItem.getProfile().getNickName());
        } else {
            userLevel.setVisibility(View.VISIBLE);
            // The badge comes from the app profile's level and approve values.
            Util.setLevel(getContext(),userLevel, data.getImUserInfo().level,data.getImUserInfo().approve);
            Util.setAvatar(avatar, imUserInfo.avatar, getContext());
            // The name falls back to the uid when the app nickname is empty.
            userName.setText(TextUtils.isEmpty(imUserInfo.getNickName()) ? imUserInfo.getUid() : imUserInfo.getNickName());
        }

        // parseStatus also sets the content text, so the wording always matches the button's type.
        agree.setText(parseStatus(data));
        // getBackground returns null for the decided type, and setBackground(null) removes any
        // background left from a reused row.
        agree.setBackground(getBackground(context,data.getTimFriendFutureItem().getType()));
        agree.setTextColor(parseTextColor(data));
        agree.setOnClickListener(this);
        // Only incoming requests stay clickable; setOnClickListener makes a view clickable, so
        // this call has to come after it to take effect.
        agree.setClickable(data.getTimFriendFutureItem().getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE);
        delete.setOnClickListener(this);
        setItemClick();
    }

    @Override
    public void onClick(View v) {
        // The base handling runs before the repeat-click check, so repeat taps are not filtered
        // from it.
        super.onClick(v);
        if (isRepeatClick()) {
            return;
        }

        // Ignore/delete sends 0, the action button sends 2 and swipe_apply sends 4, each with the
        // current adapter position.
        int id = v.getId();
        if (id == R.id.tv_apply_ignore_delete) {
            onItemEventListener.onItemEvent(getAdapterPosition(),0);
        } else if (id == R.id.tv_agree) {
            onItemEventListener.onItemEvent(getAdapterPosition(),2);
        } else if (id == R.id.swipe_apply) {
            onItemEventListener.onItemEvent(getAdapterPosition(),4);
        }

    }

    /**
     * Returns an empty string for any type outside the three handled; in that case content keeps
     * the text from the holder's previous bind.
     */
    public String parseStatus(ImFriendFutureItem apply){
        String status = "";
        if(apply.getTimFriendFutureItem().getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE){ //申请状态的布局
            status = context.getString(R.string.im_friend_agree);
            content.setText(apply.getTimFriendFutureItem().getAddWording());
        }else if(apply.getTimFriendFutureItem().getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE){ //已添加的状态布局
            status =  context.getString(R.string.im_friend_passed);
            content.setText("");
        }else if(apply.getTimFriendFutureItem().getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE){ //待验证状态布局
            status = context.getString(R.string.im_friend_check);
            content.setText(apply.getTimFriendFutureItem().getAddWording());
        }

        return status;
    }

    /**
     * Defaults to gray; incoming and outgoing pending requests get white text, and the decided
     * branch sets the same gray as the default.
     */
    public int parseTextColor(ImFriendFutureItem apply){
        int textColor = context.getResources().getColor(R.color.im_gray_999999);
        if(apply.getTimFriendFutureItem().getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE){ //申请状态的布局
            textColor = context.getResources().getColor(R.color.im_white);
        }else if(apply.getTimFriendFutureItem().getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE){ //已添加的状态布局
            textColor =  context.getResources().getColor(R.color.im_gray_999999);
        }else if(apply.getTimFriendFutureItem().getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE){ //待验证状态布局
            textColor = context.getResources().getColor(R.color.im_white);
        }
        return textColor;
    }

    /**
     * Uses the context argument, not the field; it returns null for the decided type and for any
     * other type not listed.
     */
    public Drawable getBackground(Context context,TIMFutureFriendType type){
        Drawable result = null;
        if (type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {//好友申请
            result = context.getResources().getDrawable(R.drawable.shape_add_orange);
        } else if (type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE) { //待验证
            result = context.getResources().getDrawable(R.drawable.shape_gray_eeeeee);
        } else if (type == TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE) { //已添加
        }
        return result ;
    }
}
