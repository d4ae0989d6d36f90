package com.dy.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * Horizontal strip of video frames for the cover picker. A null entry is an empty spacer of the
 * same width, so the first and last frames can be snapped to the middle.
 */
public class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.FrameViewHolder> {
    // 28dp side_padding, the width of one frame
    private static final float FRAME_WIDTH_DP = 28f;
    private static final float FRAME_HEIGHT_DP = 50f;

    private Context context;
    private List<Bitmap> frames;

    public CoverAdapter(Context context, List<Bitmap> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(DisPlayUtil.dp2px(context, FRAME_WIDTH_DP),
                DisPlayUtil.dp2px(context, FRAME_HEIGHT_DP)));
        return new FrameViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        Bitmap bitmap = frames.get(position);
        holder.frame.setImageBitmap(bitmap);
    }

    @Override
    public int getItemCount() {
        return frames == null ? 0 : frames.size();
    }

    static class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView frame;

        FrameViewHolder(ImageView itemView) {
            super(itemView);
            frame = itemView;
        }
    }
}
