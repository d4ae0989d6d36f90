/*
 * Shows a room's videos in a list, filling each row from a VideoInfoBean with its cover, duration,
 * title, play count, author, upload time and a replay marker. getView inflates or reuses the row
 * with the stored context and passes it to bindVideo.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.view.CustomImageView;

public class RoomVideoListAdapter extends BaseListAdapter<VideoInfoBean> {
    private Context context;

    public RoomVideoListAdapter(List<VideoInfoBean> items,Context context) {
        super(items);
        this.context = context;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        // Inflated without a parent, so the layout parameters on the row XML's root are not
        // applied.
        if (v == null) v = getInflater(context).inflate(R.layout.room_video_list_item, null);
        bindVideo(i, v);
        return v;
    }

    private void bindVideo(int position, View view){
        // An out-of-range position leaves the view unchanged instead of throwing.
        if (position < 0 || position >= items.size()) return;

        VideoInfoBean bean = items.get(position);
        // A null bean likewise leaves the previous content in place.
        if (bean != null){
            CustomImageView cover = ViewHolder.findView(view,R.id.cover_img);
            ImageLoader.getInstance().display(cover,bean.getCover_src());

            TextView time = ViewHolder.findView(view,R.id.duration_txt);
            time.setText(bean.getDurationStr());

            TextView videoTitle = ViewHolder.findView(view,R.id.title_txt);
            videoTitle.setText(bean.getTitle());

            TextView playCount = ViewHolder.findView(view,R.id.play_times_txt);
            playCount.setText(bean.getPlayTimesStr());

            TextView author = ViewHolder.findView(view,R.id.author_name_txt);
            author.setText(bean.getAuthor());

            TextView uploadTime = ViewHolder.findView(view,R.id.upload_time_txt);
            uploadTime.setText(bean.getUpdateTimeStr());

            ImageView replayImg = ViewHolder.findView(view,R.id.replay_img);
            String isReplay = bean.getIs_replay();
            // The replay marker shows only for "1" and is hidden for any other value, so recycled
            // rows don't keep it.
            if ("1".equals(isReplay)){
                replayImg.setVisibility(View.VISIBLE);
            }else {
                replayImg.setVisibility(View.GONE);
            }


        }
    }

}
