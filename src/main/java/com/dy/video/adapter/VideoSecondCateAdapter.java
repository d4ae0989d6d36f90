/*
 * Shows a list of second-level video categories in a RecyclerView with a single check mark and
 * reports the tapped category. Binding reads each bean's checked flag to draw the mark and
 * remembers the last checked bean it bound. A tap unchecks that remembered bean, checks the tapped
 * one and tells the listener. It then rebinds every row so the marks and the remembered bean catch
 * up. The adapter keeps and edits the very list it was given rather than a copy.
 */
package com.dy.video.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.video.bean.data.VideoSecondCateBean;

import java.util.List;

public class VideoSecondCateAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The list handed to the constructor; replaceItems and addItem change it in place, so the
     * caller sees those changes, and the list must be modifiable and not null for them to work.
     */
    private List<VideoSecondCateBean> beans;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(VideoSecondCateBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public VideoSecondCateAdapter(List<VideoSecondCateBean> beans, Context context) {
        this.context = context;
        this.beans = beans;
    }

    public class CateViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;
        ImageView checkMark;

        public CateViewHolder(View itemView) {
            super(itemView);
            categoryName = (TextView) itemView.findViewById(R.id.txt_firstCategory);
            checkMark = (ImageView) itemView.findViewById(R.id.check_mark);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the tapped row's bean by the holder's position in the list.
                    VideoSecondCateBean bean = beans.get(getPosition());

                    // checkedBean is only what binding last saw as checked, so if no checked row
                    // has been bound yet, nothing is cleared.
                    if (checkedBean != null) {
                        checkedBean.setChecked(false);
                    }

                    bean.setChecked(true);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(bean);
                    }

                    // A full refresh redraws both the old and the new row's marks, and rebinding
                    // then sets checkedBean to the tapped bean.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public CateViewHolder createCateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.second_category_item_recycle, parent, false);
        return new CateViewHolder(rootView);
    }

    public void bindCateViewHolder(CateViewHolder holder, final int position) {
        VideoSecondCateBean bean = beans.get(position);
        holder.categoryName.setText(bean.getCate2_name());

        if (bean.isChecked()) {
            checkedBean = bean;
            holder.checkMark.setImageResource(R.drawable.check);
        } else {
            holder.checkMark.setImageResource(R.drawable.check_no);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with null shows no rows.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCateViewHolder((CateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCateViewHolder(parent, viewType);
    }

    public void replaceItems(List<VideoSecondCateBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    public void addItem(VideoSecondCateBean bean) {
        beans.add(bean);
        notifyDataSetChanged();
    }

    /**
     * Set only in bindCateViewHolder and never cleared, so it holds the last checked bean that was
     * bound, not necessarily one still in the list.
     */
    private VideoSecondCateBean checkedBean;
}
