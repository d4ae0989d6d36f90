/*
 * Binds one list row's views and turns taps on them into OnItemClickListener calls carrying the
 * adapter position and a status code. The constructor looks up every view, caps the text views'
 * line counts, and registers the holder as the click listener for ten views. The public fields are
 * left for the adapter to fill and show or hide. onClick drops taps that come within 800 ms of the
 * last accepted one, then maps the tapped view's id to a status. For the row body and the reply
 * area, that status depends on which views the adapter made visible.
 */
package com.evmeto.yuba.sdk.baseholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.widget.CurrencyMediaArea;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtaria.content.widget.SpannableTextView;

public class BaseItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context context;
    /**
     * Time of the last accepted click, in milliseconds. One value is shared by all ten clickable
     * views, so the debounce applies across the whole row, not per view.
     */
    private long mLastOnClickTime;
    /**
     * May be null; onClick then ignores every tap.
     */
    private OnItemClickListener onItemClickListener;

    //分割线
    public View lineTop0;
    public View lineTop10;

    //加精分组
    public LinearLayout groupBar;
    public TextView groupName;

    //热门分组
    public RelativeLayout hotTime;

    //评论
    public LinearLayout llReply;

    //====头部头像昵称
    public SimpleDraweeView avatar;
    public TextView name;
    public TextView time;
    private LinearLayout itemMainView;
    public ImageView sex;
    public TextView views;
    public ImageView pullDown;
    public LinearLayout share;
    public TextView shareNum;
    private LinearLayout comm;
    public TextView commNum;
    private LinearLayout like;
    public TextView likeNum;
    public ImageView likeIcon;
    public LinearLayout followBar;
    public TextView followBarDes;
    public ProgressBar followProgressBar;
    public ImageView followIcon;
    public View line;
    public TextView more;

    //====文本
    public SpannableTextView dynamicContent;

    //====图片（帖子、评论）
    public CurrencyMediaArea image;

    //====文本（帖子、话题）
    public SpannableTextView postTitle;
    public SpannableTextView postContent;

    //====回贴
    public LinearLayout relayMain;
    public SpannableTextView relayContent;
    public TextView relayTitle;


    //====悬浮
    public RelativeLayout floatBar;
    public SimpleDraweeView floatAvatar;


    public LinearLayout textMain;

    /**
     * initView must run before initListener, because the listeners are attached to the views that
     * initView looks up.
     */
    public BaseItemViewHolder(View itemView, Context context, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        initView(itemView);
        initListener();
    }

    /**
     * The item layout must contain every id looked up here. A missing id gives null, and the later
     * setEllipsisTagEnable or setOnClickListener call throws NullPointerException.
     */
    private void initView(View itemView) {
        itemMainView = (LinearLayout) itemView.findViewById(R.id.sdk_default_item_main);
        //头像昵称
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdk_default_item_avatar);
        name = (TextView) itemView.findViewById(R.id.sdk_default_item_nickname);

        //动态
        dynamicContent = (SpannableTextView) itemView.findViewById(R.id.sdk_default_item_title);
        // Free-form content and reply content allow five lines with the ellipsis tag, while post
        // title and body below are capped at two lines without it.
        dynamicContent.setEllipsisTagEnable(true);
        dynamicContent.setMaxLines(5);
        image = (CurrencyMediaArea) itemView.findViewById(R.id.sdk_default_item_image);

        //帖子
        postTitle =  (SpannableTextView) itemView.findViewById(R.id.sdk_default_item_dynamic_title);
        postTitle.setEllipsisTagEnable(false);
        postTitle.setMaxLines(2);
        postContent = (SpannableTextView) itemView.findViewById(R.id.sdk_default_item_dynamic_content);
        postContent.setEllipsisTagEnable(false);
        postContent.setMaxLines(2);

        //其他
        time = (TextView) itemView.findViewById(R.id.sdk_default_item_time);
        sex = (ImageView) itemView.findViewById(R.id.sdk_default_item_sex);
        line = itemView.findViewById(R.id.sdk_default_item_cut_line);
        views = (TextView) itemView.findViewById(R.id.sdk_default_item_views);
        share = (LinearLayout) itemView.findViewById(R.id.sdk_default_item_share);
        shareNum = (TextView) itemView.findViewById(R.id.sdk_default_item_share_num);
        comm = (LinearLayout) itemView.findViewById(R.id.sdk_default_item_comm);
        commNum = (TextView) itemView.findViewById(R.id.sdk_default_item_comm_num);
        like = (LinearLayout) itemView.findViewById(R.id.sdk_default_item_like);
        likeNum = (TextView) itemView.findViewById(R.id.sdk_default_item_like_num);
        likeIcon = (ImageView) itemView.findViewById(R.id.sdk_default_item_like_icon);
        followBar = (LinearLayout) itemView.findViewById(R.id.sdk_default_item_follow);
        followBarDes = (TextView) itemView.findViewById(R.id.sdk_default_item_follow_text);
        followProgressBar = (ProgressBar) itemView.findViewById(R.id.sdk_default_item_follow_pb);
        followIcon = (ImageView) itemView.findViewById(R.id.sdk_default_item_add);
        pullDown = (ImageView) itemView.findViewById(R.id.sdk_default_item_pull_down);
        hotTime = (RelativeLayout) itemView.findViewById(R.id.sdk_default_item_hot_24);

        //悬浮栏
        floatBar = (RelativeLayout) itemView.findViewById(R.id.sdk_default_item_float);
        floatAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sdk_default_item_float_avatar);

        //文本
        textMain = (LinearLayout) itemView.findViewById(R.id.sdk_default_item_text_main);
        //回帖
        relayContent = (SpannableTextView) itemView.findViewById(R.id.sdk_default_relay_content);
        relayContent.setEllipsisTagEnable(true);
        relayContent.setMaxLines(5);

        lineTop0 = itemView.findViewById(R.id.yb_default_sdk_group_line_top_0);
        lineTop10 = itemView.findViewById(R.id.yb_default_sdk_group_line_top_10);
        llReply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
    }

    /**
     * Each of these views sends its click to onClick, which tells them apart by view id.
     */
    private void initListener() {
        itemMainView.setOnClickListener(this);
        avatar.setOnClickListener(this);
        name.setOnClickListener(this);
        share.setOnClickListener(this);
        comm.setOnClickListener(this);
        like.setOnClickListener(this);
        pullDown.setOnClickListener(this);
        followBar.setOnClickListener(this);
        floatBar.setOnClickListener(this);
        llReply.setOnClickListener(this);
    }

    /**
     * Reports whether this click falls within 800 ms of the last accepted one. Example: clicks at
     * 1000, 1500 and 1900 ms give gaps of 500 (ignored) and 900 from 1000 (accepted), because
     * rejected clicks do not move the timestamp.
     */
    private boolean isRepeatClick() {
        long currentTime = System.currentTimeMillis();
        long timeLabel = currentTime - mLastOnClickTime;
        // A gap of zero or less, from a click in the same millisecond or a clock set back, is not
        // counted as a repeat.
        if (0 < timeLabel && timeLabel < 800L) {
            return true;
        }
        mLastOnClickTime = currentTime;
        return false;
    }

    @Override
    public void onClick(View v) {
        // The debounce check comes before the id check, so two taps on different views in the same
        // row within 800 ms still count as a repeat.
        if (onItemClickListener == null || isRepeatClick()) return;
        int id = v.getId();
        // Status codes: 1 for avatar or nickname, 7 comment, 8 share, 9 like, 10 follow, 11
        // pull-down, 12 floating bar; 2, 3 and 6 come from the row body and reply area below.
        if (id == R.id.sdk_default_item_nickname || id == R.id.sdk_default_item_avatar) {//头像的点击事件（区分动态、帖子、话题）
            onItemClickListener.onItemClick(getAdapterPosition(), 1);
        } else if (id == R.id.sdk_default_item_comm) {
            onItemClickListener.onItemClick(getAdapterPosition(), 7);
        } else if (id == R.id.sdk_default_item_share) {
            onItemClickListener.onItemClick(getAdapterPosition(), 8);
        } else if (id == R.id.sdk_default_item_like) {
            onItemClickListener.onItemClick(getAdapterPosition(), 9);
        } else if (id == R.id.sdk_default_item_follow) {
            onItemClickListener.onItemClick(getAdapterPosition(), 10);
        } else if (id == R.id.sdk_default_item_pull_down) {
            onItemClickListener.onItemClick(getAdapterPosition(), 11);
        } else if (id == R.id.sdk_default_item_float) {
            onItemClickListener.onItemClick(getAdapterPosition(), 12);
        } else if (id == R.id.ll_reply) {
            // When reply content is shown, the reply area reports 6. When it is gone, the tap is
            // treated like a tap on the row body.
            if (relayContent.getVisibility() == View.GONE) {
                if (postTitle.getVisibility() == View.VISIBLE) {
                    onItemClickListener.onItemClick(getAdapterPosition(), 2);
                } else {
                    onItemClickListener.onItemClick(getAdapterPosition(), 3);
                }
            } else {
                onItemClickListener.onItemClick(getAdapterPosition(), 6);
            }
        } else if (id == R.id.sdk_default_item_main) {
            // The post title's visibility decides between post (2) and other (3). The adapter must
            // therefore set that visibility to match the row type before the user taps.
            if (postTitle.getVisibility() == View.VISIBLE) {//帖子
                onItemClickListener.onItemClick(getAdapterPosition(), 2);
            } else {//其它
                onItemClickListener.onItemClick(getAdapterPosition(), 3);
            }
        }
    }
}
