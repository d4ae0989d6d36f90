/*
 * Looks up the views of one group row and turns taps on its top bar or its body into onItemClick
 * calls with the row's adapter position and type 1 or 2. A tap that comes within 800 ms of the
 * last accepted one is dropped.
 */
package com.evmeto.yuba.sdk.findpages.groups;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

class FindGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    public SimpleDraweeView avatar;
    public Context context;
    public RelativeLayout rlFirstBar, mainItem;
    public TextView tvName;
    public TextView tvUser;
    public TextView tvAnswer;
    public TextView tvDes;
    public RelativeLayout btnAdd;
    public TextView tvAdd;
    public LinearLayout btnUnRead;
    public TextView tvUnRead;

    /**
     * The views must be looked up before the listeners are attached, because initListener uses
     * rlFirstBar and mainItem.
     */
    FindGroupViewHolder(View itemView, Context context, OnItemClickListener listener) {
        super(itemView);
        this.context = context;
        this.onItemClickListener = listener;
        initView(itemView);
        initListener();

    }
    private void initListener(){
        rlFirstBar.setOnClickListener(this);
        mainItem.setOnClickListener(this);
    }
    private void initView(View itemView) {
        rlFirstBar = (RelativeLayout) itemView.findViewById(R.id.find_group_no_login_bar);
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.yb_sdk_find_group_item_avatar);
        tvName = (TextView) itemView.findViewById(R.id.yb_sdk_find_group_item_name);
        tvUser = (TextView) itemView.findViewById(R.id.yb_sdk_find_group_item_user_num);
        tvAnswer = (TextView) itemView.findViewById(R.id.yb_sdk_find_group_item_answer_num);
        tvDes = (TextView) itemView.findViewById(R.id.yb_sdk_find_group_item_des);
        btnAdd = (RelativeLayout) itemView.findViewById(R.id.yb_sdk_find_group_item_add_btn);
        tvAdd = (TextView) itemView.findViewById(R.id.yb_sdk_find_group_item_add);
        btnUnRead = (LinearLayout) itemView.findViewById(R.id.yb_sdk_find_group_item_upload_btn);
        tvUnRead=(TextView)itemView.findViewById(R.id.yb_sdk_find_group_item_upload_num);
        mainItem=(RelativeLayout)itemView.findViewById(R.id.yb_sdk_find_group_item);
    }
    //Time between clicking no more than 800 ms
    private long mLastOnClickTime;
    /**
     * For example, after a tap accepted at 1000 ms, a tap at 1500 ms gives an interval of 500 and
     * is dropped without moving the stored time, and a tap at 1900 ms gives 900 and is accepted.
     * An interval of zero or less is accepted. One timestamp serves both views, so a bar tap
     * followed quickly by a body tap drops the second.
     */
    private boolean isRepeatClick() {
        long now = System.currentTimeMillis();
        long intervalTime = now - mLastOnClickTime;
        if (0 < intervalTime && intervalTime < 800) {
            return true;
        }
        mLastOnClickTime = now;
        return false;
    }
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null &&!isRepeatClick()) {
            int id = v.getId();
            if (id == R.id.find_group_no_login_bar) {
                onItemClickListener.onItemClick(getAdapterPosition(), 1);
            } else if (id == R.id.yb_sdk_find_group_item) {
                onItemClickListener.onItemClick(getAdapterPosition(), 2);
            }
        }
    }

}
