/*
 * Drives the load-more footer row of a RecyclerView list through integer states. Callers pass one
 * of the IM_FOOTER_* constants to setLoadState for ordinary lists, or to setChatLoadState for chat
 * lists. Each state goes to a private method that shows or hides the outer footer, the loading row
 * and the empty placeholder, resizes the footer, and starts or stops the loading animation. The
 * isLoadFail flag is set only by the fail state and cleared only by the ordinary show state. It
 * decides whether a tap on the loading row asks the listener to retry.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.utils.Util;

/**
 * The holder is its own click listener, so the constructor can register it on the loading row
 * without a separate listener object.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Outer container whose layout height and visibility decide how much list space the footer
     * takes; the states set its height to 40dp, to zero or to MATCH_PARENT.
     */
    public RelativeLayout mFooter;

    /*
     * 正在加载、或上拉加载状态
     * */
    public LinearLayout llFooter;
    /*
     * 底部空view，占位使用
     * */

    public LinearLayout llEmpty;
    /*
     * 正在加载的动画控件
     * */
    public ImageView ivLoading;
    /**
     * Shares the loading row with ivLoading; each state replaces its text (loading, last page, tap
     * to retry), and setChatLoadState hides it.
     */
    public TextView tvLoadMore;

    /**
     * Taken from ivLoading's background in the constructor, so the layout must give that image an
     * animation background or the cast throws ClassCastException; it is null when the image has no
     * background.
     */
    public AnimationDrawable mLoadingAnim;

    /*
     * 当加载失败的时候，点击加载
     * */
    private boolean isLoadFail;

    /**
     * Receives the retry event from onClick.
     */
    private BaseAdater.OnItemEventListener mOnItemEventListener;

    private Context mContext;

    /*
     * 启用
     * */
    public static final int IM_FOOTER_SHOW = 0;

    /*
     * 加载结束
     * */
    public static final int IM_FOOTER_END = 1;
    /*
     * 失败加载
     * */
    public static final int IM_FOOTER_FAIL = 2;
    /**
     * 结束了，并且所有数据均为空
     */
    public static final int IM_FOOTER_EMPTY = 3;
    /**
     * 无高度的
     */
    public static final int IM_FOOTER_NO_HEIGHT = 4;
    /**
     * 结束加载显示文字
     */
    public static final int IM_FOOTER_END_WITH_TEXT = 5;


    /**
     * Looks up the child views by id in itemView, so the layout must contain all five ids; only
     * llFooter gets this holder as click listener, so taps elsewhere in the footer do nothing.
     */
    public FooterViewHolder(Context context, View itemView, BaseAdater.OnItemEventListener onItemEventListener) {
        super(itemView);
        this.mContext = context;
        this.mOnItemEventListener = onItemEventListener;

        mFooter = (RelativeLayout) itemView.findViewById(R.id.rl_footer);
        llFooter = (LinearLayout) itemView.findViewById(R.id.ll_list_footer);
        llEmpty = (LinearLayout) itemView.findViewById(R.id.ll_no_data);
        ivLoading = (ImageView) itemView.findViewById(R.id.iv_loading_more);
        tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
        mLoadingAnim = (AnimationDrawable) ivLoading.getBackground();

        llFooter.setOnClickListener(this);
    }

    /**
     * Values outside the six constants fall to default and leave the views unchanged. Each state
     * method sets only some views, so what shows also depends on the states applied before.
     */
    public void setLoadState(int state) {
        switch (state) {
            case IM_FOOTER_END:
                end();
                break;
            case IM_FOOTER_FAIL:
                showLoadFail();
                break;
            case IM_FOOTER_EMPTY:
                showEmpty();
                break;
            case IM_FOOTER_NO_HEIGHT:
                showNoHeight();
                break;
            case IM_FOOTER_SHOW:
                show();
                break;
            case IM_FOOTER_END_WITH_TEXT:
                endWithText();
                break;

            default:
                break;
        }
    }

    /**
     * Before dispatching, this hides the text, paints the footer with the f8f8f8 color and makes
     * the whole item visible; only END and SHOW are dispatched, so other values keep just these
     * three changes.
     */
    public void setChatLoadState(int state) {
        tvLoadMore.setVisibility(View.GONE);
        mFooter.setBackground(mContext.getResources().getDrawable(R.color.im_white_f8f8f8));
        itemView.setVisibility(View.VISIBLE);
        switch (state) {
            case IM_FOOTER_END:
                endChatFooter();
                break;
            case IM_FOOTER_SHOW:
                showChatFooter();
                break;
            default:
                break;
        }
    }

    /*
     * 结束
     * */
    private void end() {
        // The null check covers a missing background; an animation that is not running is left
        // alone.
        if (null != mLoadingAnim && mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }
        // Unlike endChatFooter and showNoHeight, which collapse the footer to zero height, this
        // keeps a 40dp height while hiding it.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Util.dip2px(mContext, 40));
        mFooter.setLayoutParams(params);
        mFooter.setVisibility(View.GONE);
    }

    /*
     * 聊天的 结束
     * */
    private void endChatFooter() {
        if (null != mLoadingAnim && mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }
        // Zero height together with GONE makes the row take no space in a chat list.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mFooter.setLayoutParams(params);
        mFooter.setVisibility(View.GONE);
    }

    /*
     * 底部占位从开始的带数据到开始加载
     * */
    private void show() {
        // Clearing the flag here is what turns taps on the loading row back into no-ops after a
        // failed load.
        isLoadFail = false;
        llEmpty.setVisibility(View.GONE);
        llFooter.setVisibility(View.VISIBLE);
        mFooter.setVisibility(View.VISIBLE);
        // The height is set again on each call because end, showEmpty, showNoHeight and
        // endChatFooter may have changed it.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Util.dip2px(mContext, 40));
        mFooter.setLayoutParams(params);
        tvLoadMore.setText("正在加载更多...");
        ivLoading.setVisibility(View.VISIBLE);
        mLoadingAnim.start();
    }

    /*
     * 聊天加载跟提示文字一起
     * */
    private void showChatFooter() {
        // mFooter is made visible again here, since endChatFooter leaves it GONE.
        mFooter.setVisibility(View.VISIBLE);
        // Unlike show, this leaves isLoadFail as it is, so a flag set by showLoadFail still lets a
        // tap trigger a retry.
        llFooter.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Util.dip2px(mContext, 40));
        mFooter.setLayoutParams(params);
        tvLoadMore.setText("正在加载更多...");
        ivLoading.setVisibility(View.VISIBLE);
        mLoadingAnim.start();
    }

    /*
     * 结束加载，显示无更多数据了
     * */
    private void endWithText() {
        // Only the loading row is made visible; mFooter's visibility and height are left as they
        // were, so the text shows only if the container is already visible.
        llFooter.setVisibility(View.VISIBLE);
        if (mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }
        ivLoading.setVisibility(View.GONE);
        tvLoadMore.setText("已经到最后一页");
    }

    /*
     * 底部占位 的显示失败
     * */
    private void showLoadFail() {
        // The flag is what lets onClick forward taps on llFooter as a retry; mFooter's visibility
        // and height are left as they were.
        isLoadFail = true;
        llFooter.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        if (null != mLoadingAnim && mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }
        ivLoading.setVisibility(View.GONE);
        tvLoadMore.setText("点击重新加载");
    }

    /*
     * 底部空白占位
     * */
    private void showEmpty() {
        // The footer takes the parent's full height so the no-data placeholder fills the list
        // area.
        llFooter.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        mFooter.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params  = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFooter.setLayoutParams(params);
    }

    /**
     * Collapses the footer to zero height and hides it; the loading animation is left as it is.
     */
    private void showNoHeight() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mFooter.setLayoutParams(params);
        mFooter.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the loading row while in the fail state reaches the listener, with event
        // code 100 and the current adapter position, which is RecyclerView.NO_POSITION if the
        // holder is no longer bound.
        if (v.getId() == R.id.ll_list_footer && isLoadFail) {
            mOnItemEventListener.onItemEvent(getAdapterPosition(), 100);
        }
    }

}
