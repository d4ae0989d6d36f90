/*
 * Holds the list footer that carries a loading indicator. show makes the footer and indicator
 * visible and starts the indicator's frame animation. end and hide both stop a running animation
 * and hide the footer and indicator.
 */
package com.evmeto.message.adapter.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.message.R;

public class ChatFooterViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout llFooter;
    public ImageView ivLoading;
    public AnimationDrawable mLoadingAnim;
    public ChatFooterViewHolder(View itemView) {
        super(itemView);
        this.llFooter = (LinearLayout) itemView.findViewById(R.id.ll_list_footer);
        this.ivLoading = (ImageView) itemView.findViewById(R.id.iv_loading_more);
        // The loading ImageView's background must be an AnimationDrawable, or this cast throws
        // ClassCastException when the holder is built.
        this.mLoadingAnim = (AnimationDrawable) ivLoading.getBackground();
    }

    /**
     * loading结束，隐藏footer
     */
    public void end() {
        llFooter.setVisibility(View.GONE);
        // stop is called only while the animation is running.
        if (mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }
        ivLoading.setVisibility(View.GONE);
    }

    /**
     * 隐藏上拉加载更多
     */
    public void hide() {
        if (mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }
        ivLoading.setVisibility(View.GONE);
        llFooter.setVisibility(View.GONE);
    }

    /**
     * 正在加载中
     */
    public void show() {
        llFooter.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.VISIBLE);
        // start runs on every call, after both views are made visible.
        mLoadingAnim.start();
    }
}
