/*
 * Holds the views of one feed list item and turns taps on them into
 * DynamicAdapter.OnItemClickListener calls that carry the current adapter position and a numeric
 * action code. The direct view taps share one onClick that drops repeats within 800 ms and maps
 * the tapped view id to codes 1 to 5. Taps on relay images, the relay video and the two comment
 * widgets go through their own listeners, which call the adapter listener without that filter.
 * Comment span codes from CustomComments are renumbered, while DynamicCommentView states are
 * passed through as they are.
 */
package com.evmeto.yuba.sdk.dynamics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.AnchorNews;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.widget.GridViewNoScrollImage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtaria.content.widget.SpannableTextView;

/**
 * Desc: 动态列表条目的ViewHolder
 */
public class DynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context context;
    private DynamicAdapter.OnItemClickListener onItemClickListener;
    private CustomComments.OnSpanClickListener onSpanClickListener;

    /**
     * This field hides ViewHolder.itemView; it holds the inner item layout, while the constructor
     * parameter of the same name is the root view passed to super.
     */
    public LinearLayout itemView;
    public SimpleDraweeView avatar;
    public TextView nickname;
    public SpannableTextView title;
    public MediaArea image;
    public TextView time;
    public LinearLayout commentView;
    public LinearLayout relayView;
    public LinearLayout itemViewRelay;
    public GridViewNoScrollImage relayImages;
    public FrameLayout relayImageView;
    public SimpleDraweeView relayImage;
    public ImageView gif;
    public RelativeLayout relayVideoView;
    public SimpleDraweeView relayVideo;
    public CustomComments comments;
    public SpannableTextView titleRelay;
    public DynamicCommentView mCommentItem;  // 新评论

    /**
     * Time of the last accepted tap, shared by every view that routes through onClick.
     */
    public long mLastOnClickTime; //用于过滤快速点击

    public DynamicViewHolder(View itemView, Context context, DynamicAdapter.OnItemClickListener onItemClickListener,
                             CustomComments.OnSpanClickListener onSpanClickListener) {
        super(itemView);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.onSpanClickListener = onSpanClickListener;

        avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdk_dynamic_item_avatar);
        this.itemView = (LinearLayout) itemView.findViewById(R.id.sdk_dynamic_item);
        nickname = (TextView) itemView.findViewById(R.id.sdk_dynamic_item_nickname);
        title = (SpannableTextView) itemView.findViewById(R.id.sdk_dynamic_item_title);
        // Title and relay title both cut at five lines with an ellipsis tag.
        title.setEllipsisTagEnable(true);
        title.setMaxLines(5);

        titleRelay = (SpannableTextView) itemView.findViewById(R.id.sdk_dynamic_item_title_relay);
        titleRelay.setEllipsisTagEnable(true);
        titleRelay.setMaxLines(5);

        image = (MediaArea) itemView.findViewById(R.id.sdk_dynamic_item_image);
        time = (TextView) itemView.findViewById(R.id.sdk_dynamic_item_time);
        commentView = (LinearLayout) itemView.findViewById(R.id.sdk_dynamic_item_comment_view);

        relayView = (LinearLayout) itemView.findViewById(R.id.sdk_dynamic_item_relay_view);
        itemViewRelay = (LinearLayout) itemView.findViewById(R.id.sdk_dynamic_item_title_relay_view);

        relayImages = (GridViewNoScrollImage) itemView.findViewById(R.id.sdk_dynamic_item_title_relay_imgs);
        relayImages.setFocusable(false);
        // Reports the index of the tapped grid image; the single relay image below always reports
        // index 0.
        relayImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onImageClick(getAdapterPosition(), position);
            }
        });
        relayImageView = (FrameLayout) itemView.findViewById(R.id.sdk_dynamic_item_title_relay_img_fl);
        relayImage = (SimpleDraweeView) itemView.findViewById(R.id.sdk_dynamic_item_title_relay_img);
        relayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onImageClick(getAdapterPosition(), 0);
            }
        });

        gif = (ImageView) itemView.findViewById(R.id.gif_mark);
        relayVideoView = (RelativeLayout) itemView.findViewById(R.id.sdk_dynamic_item_title_relay_video_rl);
        relayVideo = (SimpleDraweeView) itemView.findViewById(R.id.sdk_dynamic_item_title_relay_video);
        // Relay video taps use action code 2, the same code as a tap on the title or item.
        relayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(getAdapterPosition(), 2);
            }
        });
        comments = (CustomComments) itemView.findViewById(R.id.sdk_dynamic_item_comments);
        mCommentItem = (DynamicCommentView) itemView.findViewById(R.id.sdk_dynamic_comment);

        // Renumbers CustomComments codes: 1 stays 1, 2 becomes 3, 3 becomes 4, and 4 opens the
        // item with code 2; other values are ignored.
        comments.setSpanClickListener(new CustomComments.OnSpanClickListener() {
            @Override
            public void OnSpanClick(AnchorNews.AnchorNew.Answer answer, int from) {
                if (from == 1) {
                    onItemClickListener.onCommentSpanClick(getAdapterPosition(), 1, answer);
                } else if (from == 4) {
                    onItemClickListener.onItemClick(getAdapterPosition(), 2);
                } else if (from == 2) {
                    onItemClickListener.onCommentSpanClick(getAdapterPosition(), 3, answer);
                } else if (from == 3) {
                    onItemClickListener.onCommentSpanClick(getAdapterPosition(), 4, answer);
                }
            }
        });

        // DynamicCommentView states (SHOW_MAIN_CARD to GOTO_POST) pass through unchanged together
        // with the tapped comment, which is null for GOTO_POST.
        mCommentItem.setOnSpanClickListener(new DynamicCommentView.OnSpanClickListener() {
            @Override
            public void onSpanClick(DynamicCommentBean feedItemBean, int commentState) {
                onItemClickListener.onCommentClick(getAdapterPosition(), commentState, feedItemBean);
            }
        });

        avatar.setOnClickListener(this);
        this.itemView.setOnClickListener(this);
        nickname.setOnClickListener(this);
        title.setOnClickListener(this);
        commentView.setOnClickListener(this);
        itemViewRelay.setOnClickListener(this);
        relayView.setOnClickListener(this);
    }

    /**
     * A tap within 800 ms of the last accepted one is a repeat and does not move the timestamp;
     * e.g. accepted at 1000, taps at 1500 (gap 500) and 1900 (gap 900) give repeat then accept. A
     * gap of zero or less counts as a new tap.
     */
    public boolean isRepeatClick() {
        long curTime = System.currentTimeMillis();
        long timeValue = curTime - mLastOnClickTime;
        if (0 < timeValue && timeValue < 800) {
            return true;
        }
        mLastOnClickTime = curTime;
        return false;
    }

    @Override
    public void onClick(View v) {
        // Action codes: 1 avatar or nickname, 2 title or item body, 3 relay title, 4 comment area,
        // 5 relay area; ids not listed do nothing.
        if ((onItemClickListener != null) && (!isRepeatClick())) {
            int id = v.getId();
            if (id == R.id.sdk_dynamic_item_avatar || id == R.id.sdk_dynamic_item_nickname) {
                onItemClickListener.onItemClick(getAdapterPosition(), 1);
            } else if (id == R.id.sdk_dynamic_item_title || id == R.id.sdk_dynamic_item) {
                onItemClickListener.onItemClick(getAdapterPosition(), 2);
            } else if (id == R.id.sdk_dynamic_item_title_relay_view) {
                onItemClickListener.onItemClick(getAdapterPosition(), 3);
            } else if (id == R.id.sdk_dynamic_item_comment_view) {
                onItemClickListener.onItemClick(getAdapterPosition(), 4);
            } else if (id == R.id.sdk_dynamic_item_relay_view) {
                onItemClickListener.onItemClick(getAdapterPosition(), 5);
            }
        }
    }
}
