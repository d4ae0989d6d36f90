/*
 * List adapter for author results in video search. It holds a caller-supplied list and a context.
 * getView inflates a row when there is none to recycle, looks up its child views through the
 * tag-based ViewHolder cache and fills in the author's nickname. The no-argument constructor
 * leaves both fields null, so getCount reports 0.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.SearchVideoAuthorBean;

public class VideoSearchAuthorAdapter extends BaseAdapter {

    /**
     * The caller's list itself is kept, not a copy, so changes to it show up on the next notify.
     */
    private List<SearchVideoAuthorBean> beans;

    private Context context;

    public VideoSearchAuthorAdapter() {

    }

    public VideoSearchAuthorAdapter(Context context, List<SearchVideoAuthorBean> items) {
        this.context = context;
        this.beans = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks for rows.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    /**
     * Returns null when the list is null or empty. Otherwise List.get throws
     * IndexOutOfBoundsException for a position outside the list.
     */
    public SearchVideoAuthorBean getBean(int position) {
        SearchVideoAuthorBean item = null;
        if (beans != null && beans.size() > 0) {
            item = beans.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not distinguish rows.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            // Inflation uses the stored context, so this path needs the two-argument constructor.
            view = View.inflate(context, R.layout.search_author_item, null);
        }

        SearchVideoAuthorBean bean = getBean(position);

        ImageView avatar;
        TextView name;
        TextView onlineCount;
        TextView followCount;
        TextView living;

        // Lookups go through ViewHolder.findView, which caches each child in the row's tag after
        // the first lookup.
        avatar = ViewHolder.findView(view, R.id.iv_search_author_avatar);
        name = ViewHolder.findView(view, R.id.tv_search_author_item_name);
        onlineCount = ViewHolder.findView(view, R.id.tv_search_author_item_online_count);
        followCount = ViewHolder.findView(view, R.id.tv_search_author_item_follow_count);
        living = ViewHolder.findView(view, R.id.tv_search_author_living);

        // bean is non-null here because getView is only called for positions below getCount, which
        // means the list is non-empty.
        name.setText(bean.getNickName());

        return view;
    }

}
