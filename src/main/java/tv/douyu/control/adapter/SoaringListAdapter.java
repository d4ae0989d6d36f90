/*
 * Shows a ranked list of video items. getView fills the preview image, rank badge, duration,
 * title, play count and uploader from the SoaringBean at each position. addAll and clear change
 * the held list and refresh the view. Ranks come from the list position, so the first three rows
 * get the special badges.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.SoaringBean;
import tv.douyu.view.view.CustomImageView;

public class SoaringListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The one-argument constructor starts it as an empty ArrayList. The two-argument constructor
     * keeps the caller's list, which may be null; then getCount reports 0 and getBean returns
     * null.
     */
    private List<SoaringBean> items;

    public SoaringListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public SoaringListAdapter(Context context, List<SoaringBean> itemList) {
        this.context = context;
        this.items = itemList;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public SoaringBean getBean(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.soaring_list_item, null);
        }
        SoaringBean bean = getBean(position);

        CustomImageView preview     = (CustomImageView) convertView.findViewById(R.id.iv_preview);
        TextView        rankText    = (TextView) convertView.findViewById(R.id.iv_rank_icon);
        TextView        videoDur    = (TextView) convertView.findViewById(R.id.tv_video_during);
        TextView        videoTitle  = (TextView) convertView.findViewById(R.id.tv_room_name);
        TextView        hits        = (TextView) convertView.findViewById(R.id.tv_play_num);
        TextView        uploader    = (TextView) convertView.findViewById(R.id.tv_author_name);

        ImageLoader.getInstance().display(preview,bean.getVideoPic());
        setRankBackground(rankText, position);
        videoDur.setText(DateUtils.formatDuration(bean.getVideoDuration()));
        videoTitle.setText(bean.getVideoTitle());
        // The play count arrives as a string and is parsed to long before NumberUtils formats it.
        hits.setText(NumberUtils.formatPlayCount(Long.parseLong(bean.getPlayNum())));
        // Concatenating an empty string turns a null nickname into the text null.
        uploader.setText(bean.getNickName()+"");
        return convertView;
    }

    /**
     * Positions 0, 1 and 2 map to the three top badges, and every later row shares one badge. The
     * label is the position plus one, so position 5 shows 6.
     */
    private void setRankBackground(TextView rankText, int position) {
        if (position == 0) {
            rankText.setBackgroundResource(R.drawable.hot_live_rank_one);
        } else if (position == 1) {
            rankText.setBackgroundResource(R.drawable.hot_live_rank_two);
        } else if (position == 2) {
            rankText.setBackgroundResource(R.drawable.hot_live_rank_three);
        } else {
            rankText.setBackgroundResource(R.drawable.hot_live_rank_other);
        }
        rankText.setText(String.valueOf(position + 1));
    }


    public void addAll(List<SoaringBean> itemList) {
        // Passes the new items and the held list to Util.addAll, then refreshes so the list
        // redraws.
        Util.addAll(itemList, items);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, so a list passed to the constructor is also cleared for its
     * owner.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }


}
