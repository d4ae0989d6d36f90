/*
 * Shows a video reminder mail through a VideoNotificationView. bindData hides that view and then
 * hands the message to showMessage together with this holder, which exposes the view as a public
 * field. A click on the view with id rl_video_notification reports event 1 with the adapter
 * position.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.widget.system.VideoNotificationView;

/**
 * 邮件的视频提醒
 */
public class VideoNotificationViewHolder extends BaseViewHolder<IMMessage> {

    public VideoNotificationView mVideoNotificationView;
    private BaseAdater.OnItemEventListener mOnItemEventListener;

    public VideoNotificationViewHolder(Context context, ViewGroup parent, int type, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, type, onItemEventListener);
        mOnItemEventListener = onItemEventListener;
        initView();
    }

    private void initView() {
        mVideoNotificationView = (VideoNotificationView) itemView.findViewById(R.id.view_video_notification);
        // onClick reacts only to rl_video_notification, so that id must belong to the view that
        // receives the item click.
        setItemClick();
    }

    @Override
    public void bindData(IMMessage data, int position) {
        // Hidden first so the view stays hidden unless showMessage reveals it for this message.
        mVideoNotificationView.setVisibility(View.GONE);
        data.showMessage(this, getContext());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_video_notification) {
            mOnItemEventListener.onItemEvent(getAdapterPosition(), 1);
        }
    }
}
