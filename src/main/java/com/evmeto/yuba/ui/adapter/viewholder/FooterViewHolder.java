/*
 * Controls a list footer for loading more items, showing loading, end and failed states in one
 * layout with a spinner animation and a text label. setLoadState covers the general list, and
 * setChatLoadState covers a chat screen, where the footer is collapsed by setting its height
 * rather than only hidden. A tap on the footer reports a retry event to the listener only while
 * the failed state is showing.
 */
package com.evmeto.yuba.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.ui.adapter.BaseAdater;
import com.evmeto.yuba.util.Util;

public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * The state codes below are the values accepted by setLoadState and setChatLoadState.
     */
    public static final int IM_FOOTER_SHOW = 0;

    public static final int IM_FOOTER_END = 1;

    public static final int IM_FOOTER_FAIL = 2;

    /**
     * True only between showLoadFail and the next show, and it decides whether a footer tap
     * triggers a retry.
     */
    private boolean isLoadFail;
    private Context mContext;

    public LinearLayout llFooter;
    public ImageView ivLoading;
    public TextView tvLoadMore;
    public AnimationDrawable mLoadingAnim;
    private BaseAdater.OnItemEventListener mOnItemEventListener;

    public FooterViewHolder(Context context, View itemView, BaseAdater.OnItemEventListener listener) {
        super(itemView);
        this.mContext = context;
        this.mOnItemEventListener = listener;
        llFooter = (LinearLayout) itemView.findViewById(R.id.ll_list_footer);
        ivLoading = (ImageView) itemView.findViewById(R.id.iv_loading_more);
        tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
        // The loading image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        mLoadingAnim = (AnimationDrawable) ivLoading.getBackground();
        llFooter.setOnClickListener(this);
    }

    /**
     * 设置上拉加载状态
     *
     * @param state 0.显示正在加载更多 1：显示已经没有更多数据 2:加载失败
     */
    public void setLoadState(int state) {
        // Any value other than the three codes is ignored, and the footer keeps its current state.
        switch (state) {
            case IM_FOOTER_SHOW:
                show();
                break;
            case IM_FOOTER_END:
                end();
                break;
            case IM_FOOTER_FAIL:
                showLoadFail();
                break;
        }
    }

    /**
     * IM私聊界面底部滑动刷新
     *
     * @param state 0.显示正在加载更多 1：显示已经没有更多数据
     */
    public void setChatLoadState(int state) {
        // Hides the text, sets a light background and forces the row visible before the switch.
        // The failed state is not handled here.
        tvLoadMore.setVisibility(View.GONE);
        llFooter.setBackground(mContext.getResources().getDrawable(R.color.im_white_f8f8f8));
        itemView.setVisibility(View.VISIBLE);
        switch (state) {
            case IM_FOOTER_SHOW:
                showChatFooter();
                break;
            case IM_FOOTER_END:
                endChatFooter();
                break;
        }
    }

    /**
     * 上拉加载隐藏
     */
    public void end() {
        if (mLoadingAnim != null && mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }
        llFooter.setVisibility(View.GONE);
    }

    /**
     * IM私聊界面上拉加载隐藏
     */
    public void endChatFooter() {
        if (mLoadingAnim != null && mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }
        // Collapses the footer to zero height so it takes no space. showChatFooter restores it
        // with new 40dp layout params.
        ViewGroup.LayoutParams endParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        llFooter.setLayoutParams(endParams);
        llFooter.setVisibility(View.GONE);
    }

    /**
     * 显示正在加载更多
     */
    public void show() {
        // Clears the failed flag so taps made while loading do not trigger a retry.
        isLoadFail = false;
        llFooter.setVisibility(View.VISIBLE);
        tvLoadMore.setText("正在加载更多...");
        ivLoading.setVisibility(View.VISIBLE);
        mLoadingAnim.start();
    }

    /**
     * IM私聊界面上拉加载显示正在加载更多
     */
    public void showChatFooter() {
        llFooter.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams beginParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , (int) Util.dip2px(mContext, 40));
        llFooter.setLayoutParams(beginParams);
        tvLoadMore.setText("正在加载更多...");
        ivLoading.setVisibility(View.VISIBLE);
        mLoadingAnim.start();
    }

    /**
     * 显示已经到最后一页
     */
    public void endWithText() {
        // Unlike end, the footer stays visible, with the spinner hidden and only the text shown.
        llFooter.setVisibility(View.VISIBLE);
        if (mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }
        ivLoading.setVisibility(View.GONE);
        tvLoadMore.setText("已经到最后一页");
    }

    /**
     * 显示加载失败，点击可重新加载
     */
    public void showLoadFail() {
        // Set first so that the next footer tap is treated as a retry.
        isLoadFail = true;
        llFooter.setVisibility(View.VISIBLE);
        if (mLoadingAnim != null && mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }
        ivLoading.setVisibility(View.GONE);
        tvLoadMore.setText("点击重新加载");
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing unless the failed state is showing. When it is, the listener passed to
        // the constructor must not be null.
        if (v.getId() == R.id.ll_list_footer && isLoadFail) {
            mOnItemEventListener.onItemEvent(getAdapterPosition(), 100);
        }
    }
}
