/*
 * Shows the currently selected friends as a horizontal strip of avatars, backed by a list the
 * caller owns and changes. initData hands over that list, and after each change the caller calls
 * addSelectedFriend, removeSelectedFriend or refreshList so the RecyclerView adapter is notified.
 * Each of these also hides the whole view when the list is null or empty and shows it otherwise.
 * Tapping an avatar reports its adapter position to the removal listener, with taps less than 500
 * ms after the last accepted one ignored.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evmeto.message.R;
import com.evmeto.message.bean.Friend;
import com.evmeto.message.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SelectedAvatarView extends RelativeLayout {
    private RecyclerView mRecyclerView;
    private SelectedAdapter mAdapter;

    private List<Friend> mSelectedList;

    /**
     * 100 dp converted to pixels; the strip scrolls this far to the right after each insertion.
     */
    private int mScrollWidth;
    /**
     * Time of the last accepted avatar tap, read and updated by isRepeatClick.
     */
    private long mLastOnClickTime;

    private OnRemoveSelectedFriendListener mOnRemoveSelectedFriendListener;

    public SelectedAvatarView(Context context) {
        this(context, null);
    }

    public SelectedAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The RecyclerView is built on a themed context so it takes its scrollbar look from the
        // im_scrollbar_recyclerView style.
        mRecyclerView = new RecyclerView(new ContextThemeWrapper(getContext(), R.style.im_scrollbar_recyclerView));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        mAdapter = new SelectedAdapter();
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView);

        mScrollWidth = (int) Util.dip2px(getContext(), 100);
    }


    public void initData(List<Friend> selectedList) {
        // The reference itself is stored; the adapter reads this same list, so the caller's later
        // changes show up once it is notified.
        mSelectedList = selectedList;
        setVisible(mSelectedList);
    }

    public void refreshList() {
        if (mSelectedList != null) {
            mAdapter.notifyDataSetChanged();
            setVisible(mSelectedList);
        }
    }

    /**
     * Call after the friend has been added to the list, with the index it was added at; nothing
     * happens before initData.
     */
    public void addSelectedFriend(int position) {
        if (mSelectedList != null) {
            setVisible(mSelectedList);
            mAdapter.notifyItemInserted(position);
            mRecyclerView.scrollBy(mScrollWidth, 0);
        }
    }

    public void removeSelectedFriend(int position) {
        // The list is read with no null check, so initData must run first; once the list is empty
        // a full refresh is used instead of a single removal notice.
        if (mSelectedList.size() == 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemRemoved(position);
        }
        setVisible(mSelectedList);
    }

    private void setVisible(List<Friend> list) {
        setVisibility(list == null || list.size() == 0 ? View.GONE : View.VISIBLE);
    }

    private View createItemView(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.im_item_selected_avatar, parent, false);
    }

    public void setOnRemoveSelectedFriendListener(OnRemoveSelectedFriendListener onRemoveSelectedFriendListener) {
        this.mOnRemoveSelectedFriendListener = onRemoveSelectedFriendListener;
    }

    private class SelectedAvatarHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mAvatar;

        public SelectedAvatarHolder(final View itemView) {
            super(itemView);
            mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_selected_avatar);
            mAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are passed on only when they are not repeats and the list has entries;
                    // the removal listener must be set by then, as it is called without a null
                    // check.
                    if (!isRepeatClick()) {
                        if (mSelectedList != null && mSelectedList.size() != 0) {
                            mOnRemoveSelectedFriendListener.onRemoveSelectedFriend(getAdapterPosition());
                        }
                    }
                }
            });
        }

        public void bindData(Friend friend) {
            Util.setAvatar(mAvatar, friend.getAvatar(), getContext());
        }
    }

    private class SelectedAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new SelectedAvatarHolder(createItemView(parent));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binds using the holder's adapter position rather than the position argument.
            if (holder instanceof SelectedAvatarHolder) {
                ((SelectedAvatarHolder) holder).bindData(mSelectedList.get(holder.getAdapterPosition()));
            }
        }

        @Override
        public int getItemCount() {
            // A null list reports no items, so the strip stays empty before initData.
            return mSelectedList == null ? 0 : mSelectedList.size();
        }
    }

    public interface OnRemoveSelectedFriendListener {
        void onRemoveSelectedFriend(int position);
    }

    public boolean isRepeatClick() {
        // Returns true when the gap since the last accepted tap is from 1 to 499 ms, without
        // updating the time; for example, with the last tap at 1000, a tap at 1300 is a repeat,
        // while a tap at 1600 is accepted and becomes the new last time. A gap of zero or less
        // counts as a new tap.
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - mLastOnClickTime) > 0
                && (curClickTime - mLastOnClickTime) < 500) {
            flag = true;
        } else {
            mLastOnClickTime = curClickTime;
        }
        return flag;
    }
}
