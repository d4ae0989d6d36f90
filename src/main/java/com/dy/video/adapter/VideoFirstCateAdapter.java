/*
 * Shows first-level categories as radio buttons with a single choice. Which row is checked is
 * stored in each bean's checked flag, not in the views. A click moves the flag from the remembered
 * checkedBean to the clicked bean, tells the listener and redraws all rows. Binding reads the flag
 * back, sets the button state and text colour, and records the checked bean in checkedBean for the
 * next click.
 */
package com.dy.video.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dy.live.utils.CommonUtils;
import com.dy.video.bean.data.VideoFirstCateBean;

import java.util.List;

/**
 * 短视频一级分类列表的 adapter, 可进行单选; the checked state lives in each bean.
 */
public class VideoFirstCateAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<VideoFirstCateBean> cates;

    private OnItemClickListener itemClickListener;

    /**
     * The bean last bound as checked; the click handler unchecks it so at most one bean stays
     * checked. Only onBindViewHolder fills it in, so it is null until a checked row has been
     * bound.
     */
    private VideoFirstCateBean checkedBean;

    public interface OnItemClickListener {
        void onItemClick(VideoFirstCateBean category);
    }

    public VideoFirstCateAdapter(List<VideoFirstCateBean> cates, Context context) {
        this.context = context;
        this.cates = cates;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 替换全部数据，并刷新
     */
    public void replaceCates(List<VideoFirstCateBean> cates) {
        // Empties and refills the list given to the constructor, so the caller's list object
        // changes too; that list must not be null here.
        this.cates.clear();
        this.cates.addAll(cates);
        notifyDataSetChanged();
    }

    /**
     * 根据位置获得一级分类, null when out of range
     */
    public VideoFirstCateBean getCate(int position) {
        // Example: with three categories, position 3 or more gives null instead of an exception.
        if (cates == null || cates.size() <= position) {
            return null;
        }
        return cates.get(position);
    }

    public class CateViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        public CateViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.title_radio_btn);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the bean at the holder's position at click time, so a holder recycled
                    // for another row picks that row's bean.
                    VideoFirstCateBean bean = cates.get(getPosition());
                    if (checkedBean != null) {
                        checkedBean.setChecked(false);
                    }
                    bean.setChecked(true);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(bean);
                    }
                    // Redraws every row so the old choice shows unchecked; binding also reassigns
                    // checkedBean to the new choice.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.first_category_item_recycle, parent, false);
        return new CateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CateViewHolder cateViewHolder = (CateViewHolder) holder;
        VideoFirstCateBean bean = cates.get(position);
        cateViewHolder.radioButton.setText(bean.getCate1_name());
        // Both branches set the checked state and the colour because holders are reused; leaving
        // either out would let a recycled row keep a stale look.
        if (bean.isChecked()) {
            checkedBean = bean;
            cateViewHolder.radioButton.setChecked(true);
            cateViewHolder.radioButton.setTextColor(CommonUtils.getColorById(R.color.fc_09));
        } else {
            cateViewHolder.radioButton.setChecked(false);
            cateViewHolder.radioButton.setTextColor(CommonUtils.getColorById(R.color.fc_03));
        }
    }

    @Override
    public int getItemCount() {
        return cates == null ? 0 : cates.size();
    }
}
