/*
 * Binds a ranked grid of live rooms, where each cell shows a one-based rank badge, title, author
 * text, duration, viewer count and a square cover. getView inflates or reuses a cell and hands it
 * to onItemRendered, which does all of the binding, so a caller that already holds a cell view can
 * rebind it directly.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 热门推荐直播间 适配器
 * 
 */
public class HotLiveAdapter extends BaseGridAdapter<VideoInfoBean> {

    private ImageView ivSponsor;

    public HotLiveAdapter(List<VideoInfoBean> items) {
        super(items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.view_hot_live_item, null);
        }
        onItemRendered(view, position);
        return view;
    }

    @Override
    public void onItemRendered(View view, int position) {
        // A null item leaves the cell as it was, including text left over from a recycled row.
        VideoInfoBean video = getItem(position);
        if (video == null) {
            return;
        }

        // 查找已有控件
        TextView tv_rank_bc = ViewHolder.findView(view, R.id.tv_rank_bonus);
        TextView tv_video_time = ViewHolder.findView(view, R.id.tv_video_time);
        TextView tv_video_title = ViewHolder.findView(view, R.id.tv_video_title);
        TextView tv_see_count = ViewHolder.findView(view, R.id.tv_see_count);
        TextView tv_author_name = ViewHolder.findView(view, R.id.tv_author_name);
        CustomImageView iv_video_cover = ViewHolder.findView(view, R.id.iv_video_cover);

        // 数据设置
        tv_rank_bc.setText(String.valueOf(position + 1));
        // Positions 0, 1 and 2 get their own rank backgrounds and every later position shares one.
        // The number shown is the one-based rank.
        if (position == 0) {
            tv_rank_bc.setBackgroundResource(R.drawable.hot_live_rank_one);
        } else if (position == 1) {
            tv_rank_bc.setBackgroundResource(R.drawable.hot_live_rank_two);
        } else if (position == 2) {
            tv_rank_bc.setBackgroundResource(R.drawable.hot_live_rank_three);
        } else {
            tv_rank_bc.setBackgroundResource(R.drawable.hot_live_rank_other);
        }
        tv_video_time.setText(video.getDuration());
        tv_video_title.setText(video.getTitle());
        tv_author_name.setText(video.getContent());
        // Viewer counts above 10000 are shown in units of ten thousand with one decimal and the
        // unit string appended, so 123456 becomes 12.3 plus the unit. Counts of 10000 or less show
        // the raw play_times string unchanged.
        int play_times = NumberUtils.parseInt(video.getPlay_times());
        if (play_times > 10000) {
            tv_see_count.setText(String.format("%2.1f", play_times / 10000.0) + SoraApplication.getInstance().getString(R.string.unit_ten_thousand));
        } else {
            tv_see_count.setText(video.getPlay_times());
        }

        // 美化视觉效果
        adjustCoverSize(iv_video_cover);
        ImageLoader.getInstance().display(iv_video_cover, video.getCover_src());
    }

    private void adjustCoverSize(ImageView cover_img) {
        // Uses the same two-column width as the outdoor video grid, (screen width minus three
        // spacings) / 2, but sets the height equal to it so the cover is square: a 1080 pixel
        // screen with 20 pixel spacing gives 510 by 510.
        float hSpacing = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        int screenWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
        int width = (int) (screenWidth - hSpacing * 3) / 2;
        cover_img.getLayoutParams().width = width;
        cover_img.getLayoutParams().height = width;
    }
}
