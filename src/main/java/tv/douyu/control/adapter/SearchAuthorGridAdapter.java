/*
 * Renders search-result authors in a grid. getView inflates search_author_grid_item only when no
 * recycled view is passed in, then always calls onItemRendered. onItemRendered fills the avatar,
 * live badge, display name and follower count from the bean at that position, so a recycled cell
 * is overwritten on each bind.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.SearchAuthorBean;
import tv.douyu.view.view.CustomImageView;

public class SearchAuthorGridAdapter extends BaseGridAdapter<SearchAuthorBean>
{

    public SearchAuthorGridAdapter(List<SearchAuthorBean> items)
    {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView==null)
        {
            convertView = getInflater(parent.getContext()).inflate(R.layout.search_author_grid_item,parent,false);

        }
        onItemRendered(convertView,position);
        return convertView;
    }

    @Override
    public void onItemRendered(View convertView, int position)
    {
        SearchAuthorBean bean= getItem(position);
        // A null bean returns before any view is touched, so a recycled cell keeps the content of
        // its previous row.
        if (bean==null){
            return;
        }
        CustomImageView avatar   = ViewHolder.findView(convertView,R.id.iv_search_author_avatar);
        ImageView       typeIcon = ViewHolder.findView(convertView,R.id.iv_live_type);
        TextView        name     = ViewHolder.findView(convertView,R.id.tv_author_name);
        TextView        follow   = ViewHolder.findView(convertView,R.id.tv_author_follow_count);
        ImageLoader.getInstance().display(avatar,bean.getAvatar());
        int isVertical = bean.getIsVertical();
        // The badge shows only when isLive equals 1: isVertical 1 picks the mobile icon and any
        // other value picks the PC icon. Otherwise it is set to GONE, so it takes no space.
        if (1 == bean.getIsLive()){
            typeIcon.setVisibility(View.VISIBLE);
            if (isVertical==1){
                typeIcon.setImageResource(R.drawable.live_type_mobile);
            }else{
                typeIcon.setImageResource(R.drawable.live_type_pc);
            }

        }else{
            typeIcon.setVisibility(View.GONE);
        }
        // The noRed text is used whenever it is non-empty; the nickname is only the fallback.
        if (!TextUtils.isEmpty(bean.getNoRed())){
            name.setText(bean.getNoRed());
        }else{
            name.setText(bean.getNickName());
        }
        // NumberUtils.formatCount formats the follow count first, and the result is substituted
        // into the follow_count string resource.
        follow.setText(String.format(convertView.getContext().getString(R.string.follow_count), NumberUtils.formatCount(bean.getFollow())));

    }
}
