/*
 * Holds the footer row of the gallery list and switches it among four displays: loading with a
 * spinner, end of pages, a retry prompt, and hidden. GalleryAdapter picks the display from its
 * footer state on each bind. A tap on the text passes -1 for every argument to the click listener,
 * provided the text compares to the retry prompt and a network connection is up. GalleryFragment
 * answers such a tap by requesting the next page again.
 */
package com.evmeto.yuba.sdk.personalspaces.zonegallerys;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.util.SystemUtil;

public class GalleryFooterViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout llFooter;

    public TextView tvLoadMore;

    public ProgressBar mLoading;

    public Animation operatingAnim;

    public Context context;

    public GalleryFooterViewHolder(final Context context, View itemView, final GalleryAdapter.OnImageClickListener onItemClickListener) {
        super(itemView);
        this.context = context;
        llFooter = (LinearLayout) itemView.findViewById(R.id.sdk_currency_list_footer);
        mLoading = (ProgressBar) itemView.findViewById(R.id.sdk_currency_loading);
        tvLoadMore = (TextView) itemView.findViewById(R.id.sdk_currency_load_more);
        tvLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvLoadMore.getText() == "点击重新加载" && SystemUtil.isNetworkConnected(context)) {
                    onItemClickListener.onImageClick(-1, -1, -1);
                }
            }
        });

    }

    /**
     * 没有更多数据
     */
    public void endLoadMore() {
        llFooter.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        tvLoadMore.setText("已经到最后一页");
    }

    public void showLoadMore() {
        mLoading.setVisibility(View.VISIBLE);
        llFooter.setVisibility(View.VISIBLE);
        tvLoadMore.setText("正在加载数据...");
    }

    /**
     * Only the container is hidden here; the spinner and the text keep their last state until
     * another show method sets them.
     */
    public void hideLoadMore() {
        llFooter.setVisibility(View.GONE);
    }

    public void showNoConnect() {
        mLoading.setVisibility(View.GONE);
        llFooter.setVisibility(View.VISIBLE);
        tvLoadMore.setText("点击重新加载");
    }

}
