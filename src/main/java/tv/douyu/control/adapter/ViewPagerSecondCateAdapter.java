/*
 * Shows one page of second-level categories as name cells, reading the list from pageSize times
 * pageIndex onward. A cell is marked selected when its category id is in selectedIds, and
 * setSelectedIds swaps that set and rebinds the page.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.SecondCategory;

public class ViewPagerSecondCateAdapter extends BaseAdapter {
    private int pageIndex;
    private int pageSize;
    private Context context;
    private int totalCount;
    private List<SecondCategory> categories;
    private List<String> selectedIds;

    public ViewPagerSecondCateAdapter(Context context, List<String> selectedIds,List<SecondCategory> datas, int page, int pageItemNum) {
        this.context = context;
        this.pageIndex = page;
        this.pageSize = pageItemNum;
        categories = datas;
        this.selectedIds = selectedIds;
        totalCount = datas.size();
    }

    @Override
    public int getCount() {
        // Uses the same paging as the prop grid: 10 categories at 8 per page show 8 on page 0 and
        // 2 on page 1. pageSize must not be zero.
        int size = totalCount / pageSize;
        if (pageIndex == size){
            return totalCount  - pageIndex * pageSize;
        }else {
            return pageSize;
        }
    }

    @Override
    public Object getItem(int position) {
        // Uses the same page offset that bindItem uses.
        return categories.get(pageSize * pageIndex + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new views are inflated, and recycled views are rebound in place.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_second_category,parent,false);
        }
        bindItem(convertView,position);
        return convertView;
    }

    private void bindItem(View convertView, int position) {
        if (categories == null){
            return;
        }
        // A position past the end of the list leaves the cell unchanged, as does a null entry.
        if (categories.size() > pageSize * pageIndex + position){
            final int itemPosition = pageSize * pageIndex + position;
            SecondCategory item = null;
            if (categories == null || categories.isEmpty() || itemPosition < 0 || itemPosition >= categories.size()) {
                return;
            }
            item = categories.get(itemPosition);
            if (item == null) {
                return;
            }
            TextView tv = (TextView) ViewHolder.findView(convertView, R.id.item_text);
            tv.setText(item.getName());
            // A null selectedIds leaves every cell unselected. Ids are matched with contains, so
            // equals decides the match.
            if (selectedIds == null || !selectedIds.contains(item.getId())) {
                tv.setSelected(false);
            } else {
                tv.setSelected(true);
            }
        }
    }

    /**
     * Replaces the list reference and rebinds. Passing null clears every highlight.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

}
