package com.dy.video.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dy.video.bean.ui.FolderInfo;

import java.io.File;
import java.util.List;

/**
 * Media folder list: the folder's cover, its name and how many files it holds.
 */
public class MediaSelectorAdapter extends RecyclerView.Adapter<MediaSelectorAdapter.FolderViewHolder> {
    private Context context;
    private List<FolderInfo> folderInfos;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }

    public MediaSelectorAdapter(Context context, List<FolderInfo> folderInfos) {
        this.context = context;
        this.folderInfos = folderInfos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yb_item_picker_folder_adapter, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        FolderInfo info = folderInfos.get(position);
        holder.name.setText(info.name);
        holder.count.setText((info.list == null ? 0 : info.list.size()) + "");
        if (info.cover != null) {
            Glide.with(context).load(new File(info.cover.path)).centerCrop().into(holder.cover);
        }
    }

    @Override
    public int getItemCount() {
        return folderInfos == null ? 0 : folderInfos.size();
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView count;

        FolderViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_folder_cover);
            name = (TextView) itemView.findViewById(R.id.tv_folder_name);
            count = (TextView) itemView.findViewById(R.id.tv_folder_image_count);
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
