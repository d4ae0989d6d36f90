/*
 * Lists anchors found by a search, filling each row from a SearchAuthorBean with avatar, name,
 * popularity, follower count and a live label. getCount, getItem and getView all read through the
 * same list, and getAuthor returns null when there is no data.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.SearchAuthorBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 搜索主播适配器
 */
public class SearchAuthorAdapter extends BaseAdapter {

    private Context context;
    private List<SearchAuthorBean> authors;

    /**
     * Leaves both the context and the list null, so getCount reports 0 and no rows are built.
     */
    public SearchAuthorAdapter() {
    }

    /**
     * 方法描述：搜索主播适配器
     *
     * @param context 上下文对象
     * @param list    数据集
     */
    public SearchAuthorAdapter(Context context, List<SearchAuthorBean> list) {
        super();
        this.context = context;
        this.authors = list;
    }

    @Override
    public int getCount() {
        return authors == null ? 0 : authors.size();
    }

    /**
     * 方法描述：获得指定位置的条目
     *
     * @param position 焦点位置
     */
    @Override
    public Object getItem(int position) {
        return getAuthor(position);
    }

    /**
     * 方法描述：获得具体主播
     *
     * @param position 焦点位置
     * @return 具体主播对象
     */
    public SearchAuthorBean getAuthor(int position) {
        // Returns null for a null or empty list; otherwise the index goes to the list unchecked.
        if (null == authors ||
                authors.size() <= 0) {
            return null;
        }
        return authors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_author_item, null);
        }
        SearchAuthorBean bean = getAuthor(position);
        CustomImageView icon = ViewHolder.findView(convertView, R.id.iv_search_author_avatar);
        TextView name = ViewHolder.findView(convertView, R.id.tv_search_author_item_name);
        TextView online_count = ViewHolder.findView(convertView, R.id.tv_search_author_item_online_count);
        TextView follow_count = ViewHolder.findView(convertView, R.id.tv_search_author_item_follow_count);
        TextView txv_search_living = ViewHolder.findView(convertView, R.id.tv_search_author_living);
        //设置头像
        ImageLoader.getInstance().display(icon, bean.getAvatar());
        // The noRed form of the name is used when it is non-empty, falling back to the plain
        // nickname.
        if (!TextUtils.isEmpty(bean.getNoRed())){
            name.setText(bean.getNoRed());
        }else {
            name.setText(bean.getNickName());
        }

        //设置在线人数
        online_count.setText(String.format(context.getString(R.string.online_num), NumberUtils.formatNumber(bean.getPopularity())));
        // Both counts go through NumberUtils.formatNumber and are inserted into the online_num and
        // follow_num format strings.
        follow_count.setText(String.format(context.getString(R.string.follow_num), NumberUtils.formatNumber(bean.getFollow())));

        // The live label shows only when isLive is 1 and is hidden otherwise, which clears it on
        // recycled rows.
        if(bean.getIsLive() == 1){
            txv_search_living.setVisibility(View.VISIBLE);
        }else{
            txv_search_living.setVisibility(View.GONE);
        }


        return convertView;
    }
}
