/*
 * Fills list rows for recommended videos using the classic convertView recycling pattern. The
 * row's tag holds a private holder object that caches the child views. getView inflates and caches
 * on first use, or reuses the tagged holder, then hands the item at that position to the holder's
 * bindData. The context and items fields come from AbsRecomAdapter.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.RecomVideoBean;
import tv.douyu.view.view.CustomImageView;

public class VideoRecomAdapter extends AbsRecomAdapter<RecomVideoBean> {

    public VideoRecomAdapter(Context context, List<RecomVideoBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its holder in the tag, so only new views pay for
        // inflation and findViewById.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout params from the item layout are
            // not applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recom_video, null);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on every call, new or recycled, so each field must be set in every case to
        // clear values left by a previous item.
        holder.bindData(items.get(position));

        return convertView;
    }

    /**
     * The nested ViewHolder shadows the package's ViewHolder helper inside this class. The row's
     * tag holds this object, so that helper's tag-based SparseArray cache must not be used on
     * these rows.
     */
    private class ViewHolder {

        /**
         * 预览图片
         */
        CustomImageView previewImage;

        /**
         * 回放标识
         */
        ImageView liveTypeIcon;

        TextView titleView;

        /**
         * 创建人
         */
        TextView authorView;

        /**
         * 观看次数
         */
        TextView playTimesView;

        /**
         * 视频时长
         */
        TextView durationView;

        /**
         * 发布时间
         */
        TextView publishTimeView;

        /**
         * Looks up all child views once, when the row is created.
         */
        public void initViews(View parent) {
            previewImage = (CustomImageView) parent.findViewById(R.id.preview_iv);
            liveTypeIcon = (ImageView) parent.findViewById(R.id.iv_live_type);
            titleView = (TextView) parent.findViewById(R.id.video_title);
            authorView = (TextView) parent.findViewById(R.id.video_recom_video_auth);
            playTimesView = (TextView) parent.findViewById(R.id.video_play_times);
            durationView = (TextView) parent.findViewById(R.id.video_duration);
            publishTimeView = (TextView) parent.findViewById(R.id.video_publish_time);
        }

        public void bindData(RecomVideoBean recomVideoBean) {
            ImageLoader.getInstance().display(previewImage,recomVideoBean.getThumbnail());

            // TextUtils.equals tolerates null, so a missing replay flag simply hides the icon.
            if (TextUtils.equals(recomVideoBean.getIsReplay(), "1")) {
                liveTypeIcon.setVisibility(View.VISIBLE);
            } else {
                liveTypeIcon.setVisibility(View.GONE);
            }

            titleView.setText(recomVideoBean.getTitle());
            authorView.setText(recomVideoBean.getNickName());
            // The view count goes through NumberUtils.formatViewCount rather than being shown raw.
            playTimesView.setText(NumberUtils.formatViewCount(recomVideoBean.getViewNum()));

            durationView.setText(DateUtils.formatTime(recomVideoBean.getVideoDuration()));
            // updateTime is a string of seconds; Long.valueOf throws on null or non-numeric input,
            // in which case the publish time is left empty.
            try {
                publishTimeView.setText(DateUtils.formatTime(Long.valueOf(recomVideoBean.getUpdateTime()) * 1000));
            } catch (NumberFormatException e) {
                publishTimeView.setText("");
            }
        }
    }

}
