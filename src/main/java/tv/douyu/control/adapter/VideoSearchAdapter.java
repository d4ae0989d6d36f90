/*
 * Binds grid cells for video search results. getView inflates a cell only when no recycled view is
 * supplied, then fills it through onItemRendered. onItemRendered finds the child views through
 * ViewHolder.findView, which caches them in the cell's tag, so repeated binds skip findViewById.
 * The item list and getItem come from BaseGridAdapter.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.SearchVideoBean;

public class VideoSearchAdapter extends BaseGridAdapter<SearchVideoBean> {

    public VideoSearchAdapter(List<SearchVideoBean> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.search_video_room_item, null);
        }

        // Rendering is done in a separate override, so each recycled cell is rebound with this
        // position's data.
        onItemRendered(view, position);

        return view;
    }

    @Override
    public void onItemRendered(View view, int position) {
        SearchVideoBean videoBean = getItem(position);
        ImageView previewIv;
        TextView titleTv;
        TextView nameTv;
        TextView playNumTv;
        TextView videoDuringTv;

        previewIv = ViewHolder.findView(view, R.id.preview_iv);
        titleTv = ViewHolder.findView(view, com.evmeto.bridge.R.id.tv_title);
        nameTv = ViewHolder.findView(view, R.id.author);
        playNumTv = ViewHolder.findView(view, R.id.tv_play_num);
        videoDuringTv = ViewHolder.findView(view, R.id.tv_video_during);

        // 圆角显示
        DisPlayUtil.setRoundCorner(previewIv, 5);

        ImageLoader.getInstance().display(previewIv,videoBean.getVideoPic());
        titleTv.setText(videoBean.getTitle());
        nameTv.setText(videoBean.getNickName());
        // The play count is formatted with NumberUtils.formatPlayCount, and the duration with
        // DateUtils.formatTime.
        playNumTv.setText(NumberUtils.formatPlayCount(videoBean.getPlayNum()));
        videoDuringTv.setText(DateUtils.formatTime(videoBean.getVideoDuration()));
    }

}
