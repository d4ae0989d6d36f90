/*
 * Binds the child views of one floor-post row in a RecyclerView and turns taps on them into
 * OnItemClickListener calls that carry an adapter position and an action code. The constructor
 * looks up every view first and only then attaches listeners. Click handling passes through an 800
 * ms debounce whose state is kept in mLastOnClickTime and shared by all clickable views of this
 * holder. The header bar description uses a touch listener instead, which reports on finger
 * release and skips the debounce.
 */
package com.evmeto.yuba.sdk.dynamicpostchildviews.floorposts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtaria.content.widget.SpannableTextView;

public class BaseDynamicPostItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

    private OnItemClickListener onItemClickListener;

    private Context context;

    public BaseDynamicPostItemViewHolder(View itemView, Context mContext, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.context = mContext;
        this.onItemClickListener = onItemClickListener;
        // initView must run before initListener, because initListener dereferences the looked-up
        // fields. If the layout lacks any id that initListener registers, construction throws a
        // NullPointerException.
        initView(itemView);
        initListener();
    }

    /**
     * These fields are public so binding code can fill them directly. They are assigned once, in
     * initView, and never reassigned.
     */
    public LinearLayout headerMain;//header
    public SpannableTextView headerBarDes;
    public SimpleDraweeView headerAvatar;
    public TextView headerName;
    public ImageView headerSex;
    public TextView headerTime;
    public SpannableTextView headerDes;
    public SimpleDraweeView headerImage;
    public ImageView headerLikeIcon;
    public TextView headerLikeNum;
    public TextView headerCommitNum;
    public ImageView headerMore;
    public RelativeLayout noConnect;
    public ImageView noConnectImg;

    public SimpleDraweeView avatar;
    public TextView name;
    public SpannableTextView content;
    public TextView time;
    public LinearLayout commit;

    public LinearLayout item;
    public ImageView itemMore;
    public View line;

    /**
     * Each cast must match the view type declared in the layout for that id, or a
     * ClassCastException is thrown here.
     */
    private void initView(View mView) {
        headerMain = (LinearLayout) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_mian);
        headerBarDes = (SpannableTextView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_bar_des);
        headerAvatar = (SimpleDraweeView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_avatar);
        headerName = (TextView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_name);
        headerSex = (ImageView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_sex);
        headerTime = (TextView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_time);
        headerDes = (SpannableTextView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_des);
        headerImage = (SimpleDraweeView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_img);
        headerLikeIcon = (ImageView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_like);
        headerMore = (ImageView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_more);
        headerLikeNum = (TextView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_like_num);
        headerCommitNum = (TextView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_commit_num);

        noConnect = (RelativeLayout) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_no_connect);
        noConnectImg = (ImageView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_no_connect_img);

        avatar = (SimpleDraweeView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_avatar);
        name = (TextView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_name);
        content = (SpannableTextView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_content);
        time = (TextView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_time);
        commit = (LinearLayout) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_commit);

        item = (LinearLayout) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_item);
        itemMore = (ImageView) mView.findViewById(R.id.yb_sdk_dynamic_post_floor_item_more);
        line = mView.findViewById(R.id.yb_sdk_dynamic_post_floor_item_line);
    }

    /**
     * Only these eight views get click listeners and one gets a touch listener. Tapping
     * headerImage, content or the other fields reports nothing through this holder.
     */
    private void initListener() {
        headerName.setOnClickListener(this);
        headerAvatar.setOnClickListener(this);
        headerLikeIcon.setOnClickListener(this);
        headerMore.setOnClickListener(this);
        avatar.setOnClickListener(this);
        name.setOnClickListener(this);
        commit.setOnClickListener(this);
        itemMore.setOnClickListener(this);
        headerBarDes.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null listener drops the click. Because of short-circuiting, isRepeatClick is then not
        // called either, so its timestamp stays unchanged.
        if (onItemClickListener != null && !isRepeatClick()) {
            int id = view.getId();
            //header
            if (id == R.id.yb_sdk_dynamic_post_floor_header_avatar
                    || id == R.id.yb_sdk_dynamic_post_floor_header_name) {
                // The action codes are: 1 for the header avatar or name, 2 for the floor avatar or
                // name, 3 for commit, 4 for the like icon, 5 for the header more button, and 6 for
                // the item more button. getAdapterPosition returns RecyclerView.NO_POSITION when
                // the row is no longer bound to a position.
                onItemClickListener.onItemClick(getAdapterPosition(), 1);
            } else if (id == R.id.yb_sdk_dynamic_post_floor_avatar
                    || id == R.id.yb_sdk_dynamic_post_floor_name) {
                onItemClickListener.onItemClick(getAdapterPosition(), 2);
            } else if (id == R.id.yb_sdk_dynamic_post_floor_commit) {
                onItemClickListener.onItemClick(getAdapterPosition(), 3);
            } else if (id == R.id.yb_sdk_dynamic_post_floor_header_like) {
                onItemClickListener.onItemClick(getAdapterPosition(), 4);
            } else if (id == R.id.yb_sdk_dynamic_post_floor_header_more) {
                // The header more action passes -1 rather than the row position.
                onItemClickListener.onItemClick(-1, 5);
            } else if (id == R.id.yb_sdk_dynamic_post_floor_item_more) {
                onItemClickListener.onItemClick(getAdapterPosition(), 6);
            }
        }
    }

    /**
     * The value starts at 0, so the first click is always accepted.
     */
    private long mLastOnClickTime;

    private boolean isRepeatClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - mLastOnClickTime;
        // Example: the last accepted click was at 10,000 ms. A tap at 10,500 gives an interval of
        // 500, so it is rejected and the stored time stays 10,000. A tap at 10,900 gives 900, so
        // it is accepted. An interval of 0, or a negative one caused by a clock change, also
        // counts as accepted.
        if (0 < timeInterval && timeInterval < 800) {
            return true;
        }
        // Only accepted clicks move the window, so rejected taps never extend it.
        mLastOnClickTime = currentTime;
        return false;
    }

    /**
     * Reports a click on the header bar description when the touch is released; always consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.yb_sdk_dynamic_post_floor_header_bar_des) {
            // Reports action code 7. isRepeatClick is not consulted here, so quick repeated
            // releases each report.
            if (event.getAction() == MotionEvent.ACTION_UP && onItemClickListener != null) {
                onItemClickListener.onItemClick(getAdapterPosition(), 7);
            }
        }
        // Returning true for every event on this view means the SpannableTextView's own
        // onTouchEvent never runs, so its built-in touch handling is bypassed.
        return true;
    }
}
