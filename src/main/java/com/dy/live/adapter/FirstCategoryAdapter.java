/*
 * Shows first-level categories in a RecyclerView as single-choice rows of radio buttons. Selection
 * lives in the beans' checked flags. Binding records the checked bean in checkedBean. A click
 * clears that bean, checks the clicked one, notifies the listener and redraws the whole list. The
 * list passed to the constructor is kept and changed in place by replaceCategories and
 * addCategory, so the caller's list changes too.
 */
package com.dy.live.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.utils.CommonUtils;

import java.util.List;

/**
 * desc   : 一级分类列表的 adapter, 可进行单选
 */
public class FirstCategoryAdapter extends RecyclerView.Adapter {


    private Context context;

    /**
     * The same list object the caller passed in; it must not be null for the replace and add
     * methods.
     */
    private List<FirstCategoryBean> categories;

    public FirstCategoryAdapter(List<FirstCategoryBean> categories, Context context) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * 替换全部数据，并刷新
     */
    public void replaceCategories(List<FirstCategoryBean> categories) {
        // Clears and refills the held list instead of swapping the reference, so passing the held
        // list itself empties it before addAll runs.
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    /**
     * Same as replaceCategories.
     */
    public void setData(List<FirstCategoryBean> categories) {
        replaceCategories(categories);
    }

    /**
     * 添加一个数据，并刷新
     */
    public void addCategory(FirstCategoryBean categories) {
        this.categories.add(categories);
        notifyDataSetChanged();
    }

    public CateViewHolder createCateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row gets layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.first_category_item_recycle, parent, false);
        return new CateViewHolder(view);
    }

    public void bindCateViewHolder(CateViewHolder cateViewHolder, int position) {
        FirstCategoryBean bean = categories.get(position);
        cateViewHolder.radioButton.setText(bean.getCateName());
        if (bean.isChecked()) {
            // Binding is what keeps checkedBean current; a click can only uncheck a checked bean
            // that has already been bound.
            this.checkedBean = bean;
            cateViewHolder.radioButton.setChecked(true);
            // Both branches set the radio state and the text color, so a recycled holder never
            // keeps another row's look.
            cateViewHolder.radioButton.setTextColor(CommonUtils.getColorById(R.color.fc_09));
        } else {
            cateViewHolder.radioButton.setChecked(false);
            cateViewHolder.radioButton.setTextColor(CommonUtils.getColorById(R.color.fc_03));
        }
    }

    /**
     * 根据位置获得{@link FirstCategoryBean}
     *
     * @param position 位置
     * @return {@link FirstCategoryBean}
     */
    public FirstCategoryBean getCategory(int position) {
        // Returns null for a null list or a position past the end; a negative position still
        // reaches get.
        if (categories == null)
            return null;
        if (categories.size() <= position)
            return null;
        return categories.get(position);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public class CateViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;

        public CateViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.title_radio_btn);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition gives the holder's current position in the list.
                    FirstCategoryBean selectedBean = categories.get(getPosition());
                    // The previous bean is unchecked first so only the clicked one stays checked;
                    // checkedBean itself is updated when the redraw rebinds the new checked row.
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
    private FirstCategoryBean checkedBean;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCateViewHolder((CateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCateViewHolder(parent, viewType);
    }


    public interface OnItemClickListener {
        void onItemClick(FirstCategoryBean categoryBean);
    }
}
