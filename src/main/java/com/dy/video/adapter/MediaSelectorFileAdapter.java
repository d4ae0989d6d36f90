package com.dy.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dy.video.bean.ui.MediaInfo;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Grid of the files of one media folder: a square thumbnail each, videos with their length
 * (mm:ss) in the corner.
 */
public class MediaSelectorFileAdapter extends RecyclerView.Adapter<MediaSelectorFileAdapter.FileViewHolder> {
    private Context context;
    private List<MediaInfo> mediaInfos;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }

    public MediaSelectorFileAdapter(Context context, List<MediaInfo> mediaInfos) {
        this.context = context;
        this.mediaInfos = mediaInfos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 三列等宽的正方形
        int size = parent.getMeasuredWidth() / 3;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setBackgroundColor(0xFF555555); // until the frame loads; the length reads white on it
        root.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView duration = new TextView(context);
        duration.setTextColor(0xFFFFFFFF);
        duration.setTextSize(12);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        root.addView(duration, lp);
        return new FileViewHolder(root, thumb, duration);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        MediaInfo info = mediaInfos.get(position);
        Glide.with(context).load(new File(info.path)).centerCrop().into(holder.thumb);
        if (info.type == MediaInfo.MediaType.VIDEO) {
            long seconds = info.duration / 1000;
            holder.duration.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            holder.duration.setVisibility(View.VISIBLE);
        } else {
            holder.duration.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mediaInfos == null ? 0 : mediaInfos.size();
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView duration;

        FileViewHolder(View itemView, ImageView thumb, TextView duration) {
            super(itemView);
            this.thumb = thumb;
            this.duration = duration;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition(), getItemId());
                    }
                }
            });
        }
    }
}
