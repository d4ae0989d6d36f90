/*
 * Backs the subscription list: each row shows one followed author (avatar and name) and a column
 * of that author's videos, built fresh on every bind. Tapping the author area opens the author's
 * center page, and tapping a video starts playback. Both taps also send a tracking event through
 * PointManager with the author id, and for videos also the video hash id and its 1-based position.
 * Data comes from the constructor list or is appended later with addSubscribeBeans, which
 * refreshes the list.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.SubscribeBean;
import tv.douyu.model.bean.SubscribeVideoBean;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.DYVodActivity;

/**
 * 订阅
 */
public class SubscribeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The two-argument constructor keeps the caller's list itself, so later appends also change
     * that list.
     */
    private List<SubscribeBean> subscribeBeans;

    @Override
    public Object getItem(int position) {
        return getSubscribeBean(position);
    }

    public SubscribeListAdapter(Context context) {
        this.context = context;
        this.subscribeBeans = new ArrayList<>();
    }

    public SubscribeListAdapter(Context context, List<SubscribeBean> subscribeBeans) {
        this.context = context;
        this.subscribeBeans = subscribeBeans;
    }

    @Override
    public int getCount() {
        return subscribeBeans == null ? 0 : subscribeBeans.size();
    }

    public SubscribeBean getSubscribeBean(int position) {
        // Returns null when the list is null or empty. Otherwise it returns get(position).
        return subscribeBeans != null && subscribeBeans.size() > 0 ? subscribeBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The item is inflated without a parent, so only newly created rows are inflated.
            // Recycled rows are reused, and their child views are looked up again through
            // ViewHolder.findView.
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, null);
        }
        CustomImageView iv_subscribe_avatar = (CustomImageView) ViewHolder.findView(convertView, R.id.iv_subscribe_avatar);
        TextView tv_author_name = (TextView) ViewHolder.findView(convertView, R.id.tv_author_name);
        LinearLayout more = (LinearLayout) ViewHolder.findView(convertView, R.id.more);
        RelativeLayout rl_subscribe_author = (RelativeLayout) ViewHolder.findView(convertView, R.id.rl_subscribe_author);
        LinearLayout ll_video_info_container = (LinearLayout) ViewHolder.findView(convertView, R.id.ll_video_info_container);
        final SubscribeBean subscribeBean = getSubscribeBean(position);
        ImageLoader.getInstance().display(iv_subscribe_avatar, subscribeBean.getAuthorAvatar());
        tv_author_name.setText(subscribeBean.getAuthor());
        // Recycled rows still hold the previous author's video views, so the container is emptied
        // before one view per video is added. Without this, videos would pile up across binds.
        ll_video_info_container.removeAllViews();
        for (SubscribeVideoBean vb : subscribeBean.getSubscribeVideoBeanList()) {
            // indexOf gives the video's index in the author's list. For example, the third video
            // gets 2 and reports pos 3 in its click event.
            ll_video_info_container.addView(createVideoItemView(vb, subscribeBean.getSubscribeVideoBeanList().indexOf(vb)));
        }

        rl_subscribe_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind and captures this row's bean, so a
                // recycled row opens the author it currently shows.
                VideoAuthorCenterActivity.launch(context, subscribeBean.getAuthorId(), subscribeBean.getAuthor());
                Map<String, String> map = new HashMap<>();
                map.put("aid", String.valueOf(subscribeBean.getAuthorId()));
                PointManager.getInstance().sendDotWithRid("click_order_author|page_follow", DotUtil.mapToJson(map));
            }
        });

        return convertView;
    }

    /**
     * Inflates one video row, fills its preview, duration, title, play count and update time, and
     * wires its click. The position argument is only used for the tracking payload.
     */
    private RelativeLayout createVideoItemView(final SubscribeVideoBean videoBean, final int position) {
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.subscibe_video_item, null);
        CustomImageView iv_preview = (CustomImageView) rl.findViewById(R.id.iv_preview);
        TextView tv_video_during = (TextView) rl.findViewById(R.id.tv_video_during);
        TextView tv_room_name = (TextView) rl.findViewById(R.id.tv_room_name);
        TextView tv_play_num = (TextView) rl.findViewById(R.id.tv_play_num);
        TextView tv_last_time = (TextView) rl.findViewById(R.id.tv_last_time);
        ImageLoader.getInstance().display(iv_preview, videoBean.getVideoPic());
        tv_video_during.setText(DateUtils.formatTime(videoBean.getVideoDuration()));
        tv_room_name.setText(videoBean.getTitle());
        // getViewNum and getUpdateTime must be numeric strings for Long.parseLong. The update time
        // is scaled to milliseconds before it is formatted.
        tv_play_num.setText(NumberUtils.formatCount(Long.parseLong(videoBean.getViewNum())));
        // update time is in seconds
        tv_last_time.setText(DateUtils.formatTime(Long.parseLong(videoBean.getUpdateTime()) * 1000));
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast requires that the adapter was built with an Activity context.
                DYVodActivity.startVod((Activity) context, videoBean.getHashId());
                Map<String, String> map = new HashMap<>();
                map.put("aid", String.valueOf(videoBean.getUid()));
                map.put("vid", videoBean.getHashId());
                map.put("pos", String.valueOf(position + 1));
                PointManager.getInstance().sendDotWithRid("click_order_video|page_follow", DotUtil.mapToJson(map));
            }
        });
        return rl;
    }

    /**
     * A null argument is ignored. Otherwise the new authors are appended and the list is redrawn.
     */
    public void addSubscribeBeans(List<SubscribeBean> subscribeBeans) {
        if (subscribeBeans != null) {
            this.subscribeBeans.addAll(subscribeBeans);
            notifyDataSetChanged();
        }
    }
}
