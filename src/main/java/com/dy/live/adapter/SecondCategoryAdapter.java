/*
 * Shows second-level categories in a RecyclerView as single-choice rows, each with a title and a
 * check-mark image. Selection is held in the beans' checked flags. Binding records the checked
 * bean in checkedBean and sets the check image and text color. A click on a row clears that bean,
 * checks the clicked one, tells the listener and redraws all rows. The constructor's list is kept
 * and changed in place by replaceCategories and addCategory.
 */
package com.dy.live.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.utils.CommonUtils;

import java.util.List;

/**
 * desc   : 二级分类列表的 adapter, 可进行单选
 */
public class SecondCategoryAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * The same list object the caller passed in; it must not be null for the replace and add
     * methods.
     */
    private List<SecondCateGoryBean> categories;

    public SecondCategoryAdapter(List<SecondCateGoryBean> categories, Context context) {
        this.context = context;
        this.categories = categories;
    }


    /**
     * 替换全部数据，并刷新
     */
    public void replaceCategories(List<SecondCateGoryBean> categories) {
        // Clears and refills the held list, so passing the held list itself empties it before
        // addAll runs.
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void setData(List<SecondCateGoryBean> categories) {
        replaceCategories(categories);
    }

    /**
     * 添加一个数据，并刷新
     */
    public void addCategory(SecondCateGoryBean categories) {
        this.categories.add(categories);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCateViewHolder((CateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCateViewHolder(parent, viewType);
    }

    public CateViewHolder createCateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.second_category_item_recycle, parent, false);
        return new CateViewHolder(view);
    }

    public void bindCateViewHolder(CateViewHolder viewHolder, int position) {
        SecondCateGoryBean bean = categories.get(position);
        viewHolder.title.setText(bean.getTag_name());
        if (bean.isChecked()) {
            // Recorded during binding so the next click knows which bean to uncheck.
            checkedBean = bean;
            // Both branches set the image and the color, so a recycled holder never keeps another
            // row's look.
            viewHolder.checkMark.setImageResource(R.drawable.check);
            viewHolder.title.setTextColor(CommonUtils.getColorById(R.color.fc_09));
        } else {
            viewHolder.title.setTextColor(CommonUtils.getColorById(R.color.fc_03));
            viewHolder.checkMark.setImageResource(R.drawable.check_no);
        }
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public class CateViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        ImageView checkMark;

        public CateViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txt_firstCategory);
            checkMark = (ImageView) itemView.findViewById(R.id.check_mark);
            // The whole row is clickable, not just one child view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SecondCateGoryBean selectedBean = categories.get(getPosition());
                    // The previous bean is unchecked first so only the clicked one stays checked;
                    // checkedBean is refreshed when the redraw rebinds the new checked row.
                    if (checkedBean != null)
                        checkedBean.setChecked(false);
                    selectedBean.setChecked(true);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(selectedBean);
                    }
                    // A full redraw rebinds both the old and the new row with their changed flags.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The last bean seen checked during binding; it stays null until a checked row has been bound.
     */
    private SecondCateGoryBean checkedBean;

    public interface OnItemClickListener {
        void onItemClick(SecondCateGoryBean categoryBean);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
