/*
 * Binds IMMessage entries to rows. Every row is a VideoNotificationViewHolder inflated from
 * im_item_video_notification with no parent, and storage and binding come from BaseAdater.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.VideoNotificationViewHolder;
import com.evmeto.message.bean.IMMessage;

public class VideoNotificationAdapter extends BaseAdater<IMMessage> {
    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener onItemEventListener) {
        return new VideoNotificationViewHolder(context, null, R.layout.im_item_video_notification, onItemEventListener);
    }
}
