/*
 * Lists popular video authors: each row shows the avatar, the name, a video count and a subscriber
 * count taken from a VideoAuthorItemBean. setAuthors replaces or clears the backing list and
 * redraws. getView inflates a row only when no recycled one is given, then bindAuthor looks up the
 * child views and fills them.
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

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.VideoAuthorItemBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 热门作者
 */
public class TabVideoHotAuthorAdapter extends BaseAdapter {

    private Context context;

    private List<VideoAuthorItemBean> authors;

    @Override
    public Object getItem(int position) {
        return getAuthor(position);
    }

    public TabVideoHotAuthorAdapter(Context context) {
        this.context = context;
        authors = new ArrayList<>();
    }

    /**
     * null clears the list in place. Otherwise the caller's list becomes the backing list by
     * reference.
     */
    public void setAuthors(List<VideoAuthorItemBean> list) {
        if (list == null) {
            authors.clear();
            notifyDataSetChanged();
        } else {
            authors = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return authors.size();
    }

    public VideoAuthorItemBean getAuthor(int position) {
        return authors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_author_view, null);
        }

        bindAuthor(convertView, getAuthor(position));

        return convertView;
    }

    private void bindAuthor(View convertView, VideoAuthorItemBean author) {
        if (author != null) {
            CustomImageView avatar = (CustomImageView) ViewHolder.findView(convertView, R.id.riv_avatar);
            TextView name = (TextView) ViewHolder.findView(convertView, R.id.tv_name);
            TextView videoCount = (TextView) ViewHolder.findView(convertView, R.id.tv_video_count);
            TextView videoOrderCount = (TextView) ViewHolder.findView(convertView, R.id.tv_video_ordercount);
            name.setText(author.getAuthor());
            // The video-count label is filled from getViewNum parsed as an int and then formatted.
            videoCount.setText("视频数:" + NumberUtils.formatNumber(NumberUtils.parseInt(author.getViewNum())));
            // Subscriber totals above 10000 are shown in units of ten thousand with one decimal:
            // 25000 becomes "2.5" followed by the unit text. Smaller totals show the raw string.
            if (NumberUtils.parseNumber(author.getTotalCount()) > 10000) {
                String subscriberCount = String.format("%2.1f", NumberUtils.parseNumber(author.getTotalCount()) / 10000.0) + SoraApplication.getInstance().getString(R.string.unit_ten_thousand);
                videoOrderCount.setText("订阅数:" + subscriberCount);
            } else {
                videoOrderCount.setText("订阅数:" + author.getTotalCount());
            }

            ImageLoader.getInstance().display(avatar, author.getAvatar());
        }
    }
}
