/*
 * Shows a titled list of third-level categories in a dialog and reports the one tapped.
 * newInstance stores the title and list in the arguments, and onCreate reads them back.
 * onViewCreated binds the title and an adapter over the list. A tap passes the item to the
 * listener, if one is set, then dismisses the dialog, and each row shows a checked or unchecked
 * mark from its own flag.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.live.bean.ThirdCategoryBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 第三层分类dialog
 */
public class ThirdCategoryDialogFragment extends DialogFragment {

    // Views
    TextView titleView;
    ListView categoryList;

    // DataSet
    public static final String TITLE_TAG = "title_tag";
    public static final String CATE_LIST_TAG = "cate_list";
    private String title = "";
    private List<ThirdCategoryBean> categories = new ArrayList<>();

    private OnThirdCategoryClickListener clickListener;

    public static ThirdCategoryDialogFragment newInstance(String title, List<ThirdCategoryBean> cate) {
        ThirdCategoryDialogFragment fragment = new ThirdCategoryDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_TAG, title);
        // The list is stored as Serializable, so the caller's list type must be serializable, such
        // as ArrayList.
        args.putSerializable(CATE_LIST_TAG, (Serializable) cate);
        fragment.setArguments(args);
        return fragment;
    }

    public void setClickListener(OnThirdCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(TITLE_TAG);
        // Replaces the empty default list with the argument; this cast is unchecked.
        categories = (List<ThirdCategoryBean>) getArguments().getSerializable(CATE_LIST_TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog's title bar. A window feature must be requested before content is
        // added, which is why this comes before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.layout_third_cate, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.mTxtTitleSecondCate);
        categoryList = (ListView) view.findViewById(R.id.mListCategory3);
        bindData();
    }

    private void bindData() {
        titleView.setText(title);
        categoryList.setAdapter(new ThirdCategoryAdapter(categories, getActivity()));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the adapter's getItem, so the position maps directly into
                // the categories list.
                ThirdCategoryBean bean = (ThirdCategoryBean) parent.getItemAtPosition(position);
                if (clickListener != null) {
                    clickListener.onCategorySelected(bean);
                }
                // Dismisses after notifying, so the dialog closes even when no listener is set.
                ThirdCategoryDialogFragment.this.dismiss();// 关闭本界面
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Adapter over the given list; its rows reuse the second-category item layout.
     */
    private class ThirdCategoryAdapter extends BaseAdapter {
        private List<ThirdCategoryBean> categories;
        private Context context;

        public ThirdCategoryAdapter(List<ThirdCategoryBean> categories, Context context) {
            super();
            this.categories = categories;
            this.context = context;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so callers should rely on the position or the item rather
            // than the id.
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches child views only for new rows; recycled rows reuse the
            // ViewHolder kept in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.second_category_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.txt_firstCategory);
                holder.checkMark = (ImageView) convertView.findViewById(R.id.check_mark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (categories != null) {
                holder.nameView.setText(categories.get(position).getName());
                // The mark is set in both branches, so a recycled row never keeps the previous
                // item's checked state.
                if (categories.get(position).isChecked()) {// 添加点中效果
                    holder.checkMark.setBackgroundResource(R.drawable.check);
                } else {
                    holder.checkMark.setBackgroundResource(R.drawable.check_no);
                }
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView nameView;
            public ImageView checkMark;
        }
    }

    public interface OnThirdCategoryClickListener {
        void onCategorySelected(ThirdCategoryBean cate);
    }
}
