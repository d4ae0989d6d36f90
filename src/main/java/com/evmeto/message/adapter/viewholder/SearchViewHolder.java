/*
 * Binds one SearchUser row, highlighting the search key inside the user's name and showing an add
 * or passed button chosen by the user's state. The key is stored in the holder by setSearchKey, so
 * it must be set before bindData for the highlight to use it. Taps on the button send event code
 * 1, and taps on rl_item_search send 2, each with the adapter position.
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
import com.evmeto.message.bean.SearchUser;
import com.evmeto.message.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchViewHolder extends BaseViewHolder<SearchUser> {

    public TextView agree;
    public TextView userName;
    public SimpleDraweeView avatar;
    public ImageView userLevel;
    private String mSearchKey;
    private BaseAdater.OnItemEventListener onItemEventListener;
    private Context mContext;

    public SearchViewHolder(Context context, ViewGroup parent, int viewType, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, viewType, onItemEventListener);
        this.mContext = context;
        this.onItemEventListener = onItemEventListener;
        initView();
    }

    private void initView() {
        setItemClick();
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_search_avatar);
        userLevel = (ImageView) itemView.findViewById(R.id.tv_search_userLevel);
        userName = (TextView) itemView.findViewById(R.id.tv_search_username);
        agree = (TextView) itemView.findViewById(R.id.tv_search_agree);
    }

    @Override
    public void bindData(SearchUser data, int position) {
        Util.setAvatar(avatar, data.img, getContext());
        // A null or empty name leaves the text from the holder's previous bind in place.
        if (data.name != null && !TextUtils.isEmpty(data.name)) {
            userName.setText(Util.makeSpecialStringColor(mContext,mSearchKey,data.name,R.color.im_orange_ff7700));
        }

        // The level icon is always shown, with its resource looked up from the level value.
        userLevel.setImageResource(Util.getLevelId(getContext(), data.level));

        // States 0 and 2 show the add label on an orange background and keep the button clickable;
        // any other state shows the passed label on gray.
        agree.setText((data.state == 0 || data.state == 2) ?
          mContext.getString(R.string.im_add_friend)
                : mContext.getString(R.string.im_friend_passed));
        agree.setBackgroundResource((data.state == 0 || data.state == 2) ?
                R.drawable.shape_add_orange
                : R.drawable.shape_gray_eeeeee);
        agree.setOnClickListener(this);
        // This has to come after setOnClickListener, which would otherwise make the button
        // clickable again.
        agree.setClickable((data.state == 0 || data.state == 2));
    }

    @Override
    public void onClick(View v) {
        if (isRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_search_agree) {
            onItemEventListener.onItemEvent(getAdapterPosition(), 1);
        } else if (id == R.id.rl_item_search) {
            onItemEventListener.onItemEvent(getAdapterPosition(), 2);
        }

    }

    /**
     * Takes effect only on rows bound after this call.
     */
    public void setSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }
}
