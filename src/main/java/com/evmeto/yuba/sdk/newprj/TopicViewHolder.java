/*
 * Holds the views of one topic list row and reports taps on the row's main area to an
 * OnItemClickListener, with the adapter position and the fixed value 1. Taps within 800 ms of the
 * last accepted tap are dropped.
 */
package com.evmeto.yuba.sdk.newprj;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

public class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context context;

    public SimpleDraweeView mIcon;

    public TextView mTitle;

    public TextView mNum;

    public RelativeLayout mItemBar;

    private OnItemClickListener onItemClickListener;

    public RelativeLayout mMainView;

    private long mLastOnClickTime;

    /**
     * The listener may be null, in which case taps are ignored. initView runs inside the
     * constructor, so the view fields are filled once construction ends.
     */
    public TopicViewHolder(View itemView, Context context, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        initView(itemView);
    }

    private void initView(View view){
        mIcon = (SimpleDraweeView) view.findViewById(R.id.topic_list_item_icon);
        mTitle = (TextView) view.findViewById(R.id.topic_list_item_name);
        mNum = (TextView) view.findViewById(R.id.topic_list_item_num);
        mItemBar = (RelativeLayout) view.findViewById(R.id.topic_list_item_bar);
        mMainView = (RelativeLayout) view.findViewById(R.id.topic_main);
        mMainView.setOnClickListener(this);
    }

    /**
     * Returns true for a tap 1 to 799 ms after the last accepted one and does not move the
     * timestamp. For example, after a tap accepted at T, a tap at T+500 is dropped and a tap at
     * T+900 is accepted and becomes the new reference. A zero or negative gap counts as a new tap.
     */
    private boolean isRepeatClick() {
        long currentTime = System.currentTimeMillis();
        long lastTime = currentTime - mLastOnClickTime;
        if (0L < lastTime && lastTime < 800L) {
            return true;
        }
        mLastOnClickTime = currentTime;
        return false;
    }

    @Override
    public void onClick(View v) {
        // The id check limits handling to the main area, which is the only view this holder
        // registers itself on.
        if (null != onItemClickListener && !isRepeatClick() && v.getId() == R.id.topic_main) {
            onItemClickListener.onItemClick(getAdapterPosition(),1);
        }
    }
}
