/*
 * Holds the load-more footer row of a list and switches it among a loading state with a spinner,
 * an end-of-list message, a retry prompt, or hidden. The adapter picks the state by calling
 * showLoadMore, endLoadMore, showNoConnect or hideLoadMore. A tap on the footer text may report
 * position 0 with status -2 to the shared OnItemClickListener, but only when a network connection
 * is present.
 */
package com.evmeto.yuba.sdk.baseholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.util.SystemUtil;

public class BaseFooterViewHolder extends RecyclerView.ViewHolder {
    public Animation operatingAnim;
    public LinearLayout llFooter;
    public ProgressBar mLoading;
    public TextView tvLoadMore;
    public Context context;

    public BaseFooterViewHolder(final Context context, View itemView,final OnItemClickListener onItemClickListener) {
        super(itemView);
        this.context = context;
        llFooter = (LinearLayout) itemView.findViewById(R.id.sdk_currency_list_footer);
        mLoading = (ProgressBar) itemView.findViewById(R.id.sdk_currency_loading);
        tvLoadMore = (TextView) itemView.findViewById(R.id.sdk_currency_load_more);
        tvLoadMore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(tvLoadMore.getText() == "点击重新加载"){
                    // With no connection the tap is dropped and the footer keeps its text, so the
                    // user can tap again later.
                    if(SystemUtil.isNetworkConnected(context)) {
                        // Position 0 and status -2 are fixed values here, not taken from the
                        // adapter, so the listener must read status -2 as a footer retry rather
                        // than an item click.
                        onItemClickListener.onItemClick(0, -2);
                    }
                }
            }
        });
    }

    public void endLoadMore(){
        llFooter.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        tvLoadMore.setText("已经到最后一页");
    }

    public void showLoadMore(){
        mLoading.setVisibility(View.VISIBLE);
        llFooter.setVisibility(View.VISIBLE);
        tvLoadMore.setText("正在加载数据...");
    }

    /**
     * Only the container is hidden; the spinner and text keep their last values, and every show
     * method sets them again.
     */
    public void hideLoadMore(){
        llFooter.setVisibility(View.GONE);
    }

    public void showNoConnect(){
        mLoading.setVisibility(View.GONE);
        llFooter.setVisibility(View.VISIBLE);
        tvLoadMore.setText("点击重新加载");
    }
}
