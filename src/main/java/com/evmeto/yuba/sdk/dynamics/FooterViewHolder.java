/*
 * Controls the footer row of the feed list by switching which of its layouts is visible: the
 * load-more bar, the first-load view, the no-content view or the no-network view. Each show method
 * sets the visibility of these layouts itself, and hideLoadMore hides only the bar. The reload
 * button sends onItemClick(0, -1), and tapping the bar text sends onItemClick(0, -2) only while it
 * shows the retry label.
 */
package com.evmeto.yuba.sdk.dynamics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.yuba.R;

/**
 * FooterViewHolder
 */
public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context context;
    private DynamicAdapter.OnItemClickListener onItemClickListener;
    /*=========== 底部刷新视图===========*/
    public Animation operatingAnim;
    public LinearLayout llFooter;                   // 底部刷新布局
    public ProgressBar mLoading;                    // 底部刷新菊花
    public TextView tvLoadMore;                      // 底部刷数据
    public LinearLayout mFirstLoadingView;          // 首次加载布局
    public LinearLayout mNoContentView;             // 没有内容布局
    public Button mBtnReload;
    public LinearLayout mNoConnectView;

    public FooterViewHolder(Context ctx, View itemView, DynamicAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.context = ctx;
        this.onItemClickListener = onItemClickListener;
        this.llFooter = (LinearLayout) itemView.findViewById(R.id.sdk_ll_list_footer);
        this.mLoading = (ProgressBar) itemView.findViewById(R.id.sdk_loading);
        this.tvLoadMore = (TextView) itemView.findViewById(R.id.sdk_tv_load_more);
        mNoContentView = (LinearLayout) itemView.findViewById(R.id.sdk_ll_no_content_view);
        mNoConnectView = (LinearLayout) itemView.findViewById(R.id.sdk_ll_no_connect_view);
        mFirstLoadingView = (LinearLayout) itemView.findViewById(R.id.sdk_ll_first_footer);
        mBtnReload = (Button) itemView.findViewById(R.id.sdk_btn_reload);
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(0, -1);
            }
        });
        tvLoadMore.setOnClickListener(this);
    }

    /**
     * Shows the bar with the spinner hidden and the last-page text, hiding the other three
     * layouts.
     */
    public void endLoadMore() {
        llFooter.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        tvLoadMore.setText("已经到最后一页");
        mNoContentView.setVisibility(View.GONE);
        mNoConnectView.setVisibility(View.GONE);
        mFirstLoadingView.setVisibility(View.GONE);
    }

    /**
     * Shows the bar with a spinning indicator and loading text; the other layouts are hidden.
     */
    public void showLoadMore() {
        mLoading.setVisibility(View.VISIBLE);
        llFooter.setVisibility(View.VISIBLE);
        tvLoadMore.setText("正在加载数据...");
        mNoContentView.setVisibility(View.GONE);
        mNoConnectView.setVisibility(View.GONE);
        mFirstLoadingView.setVisibility(View.GONE);

    }

    /**
     * Only the bar is hidden; the other layouts keep whatever state they had.
     */
    public void hideLoadMore() {
        llFooter.setVisibility(View.GONE);
    }

    /**
     * The spinner is left as it was because its parent bar is hidden.
     */
    public void showNoConnect() {
        llFooter.setVisibility(View.GONE);
        mNoContentView.setVisibility(View.GONE);
        mFirstLoadingView.setVisibility(View.GONE);
        mNoConnectView.setVisibility(View.VISIBLE);
    }


    public void showNoContent() {
        mNoContentView.setVisibility(View.VISIBLE);
        llFooter.setVisibility(View.GONE);
        mNoConnectView.setVisibility(View.GONE);
        mFirstLoadingView.setVisibility(View.GONE);
    }


    public void showFirst() {
        mNoContentView.setVisibility(View.GONE);
        llFooter.setVisibility(View.GONE);
        mNoConnectView.setVisibility(View.GONE);
        mFirstLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the retry label that onClick checks, so the bar text becomes tappable.
     */
    public void endLoadMoreHaveDate() {
        mLoading.setVisibility(View.GONE);
        llFooter.setVisibility(View.VISIBLE);

        tvLoadMore.setText("点击重新加载");
        mNoContentView.setVisibility(View.GONE);
        mNoConnectView.setVisibility(View.GONE);
        mFirstLoadingView.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdk_tv_load_more) {
            // Fires only while the label equals the text set by endLoadMoreHaveDate; with the
            // loading or last-page text a tap does nothing.
            if (tvLoadMore.getText().equals("点击重新加载")) {
                onItemClickListener.onItemClick(0, -2);
            }
        }
    }
}
