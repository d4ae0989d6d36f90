/*
 * Renders recommended videos in a two-column grid. getView inflates or reuses a cell and hands it
 * to onItemRendered, which fills in the title, duration, author and play count. It also resizes
 * the cover from the screen width before loading the image into it.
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
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.view.CustomImageView;

public class VideoGridAdapter extends BaseGridAdapter<VideoInfoBean>{

    public VideoGridAdapter(List<VideoInfoBean> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflated without a parent; binding happens the same way for new and reused cells.
            convertView = View.inflate(parent.getContext(), R.layout.view_reco_video_item, null);
        }

        onItemRendered(convertView, position);

        return convertView;
    }

    @Override
    public void onItemRendered(View convertView, int position) {
        // A null item leaves a reused cell showing its previous content.
        VideoInfoBean item = getItem(position);
        if(item != null){
            TextView name = (TextView) ViewHolder.findView(convertView, R.id.video_name_txt);
            TextView duration = (TextView) ViewHolder.findView(convertView, R.id.duration_txt);
            TextView author = (TextView) ViewHolder.findView(convertView, R.id.author_name_txt);
            TextView playTimes = (TextView) ViewHolder.findView(convertView, R.id.play_times_txt);

            CustomImageView cover = ViewHolder.findView(convertView, R.id.cover_img);

            name.setText(item.getTitle());
            duration.setText(item.getDurationStr());
            author.setText(item.getAuthor());
            playTimes.setText(item.getPlayTimesStr());

            // The size is recomputed on every bind, including for reused cells.
            adjustCoverSize(cover);
            ImageLoader.getInstance().display(cover, item.getCover_src());
        }
    }

    /**
     * Sets width and height directly on the cover's existing layout params. For example, a 1080px
     * screen with 10px spacing gives 1080 - 30 = 1050, halved to 525 wide, and 525 * 3 / 5 = 315
     * high.
     */
    private void adjustCoverSize(ImageView cover) {
        float padding = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        // Screen width minus three spacings, already in pixels, for the left, middle and right
        // gaps around two columns.
        int width = (int) (DisPlayUtil.getScreenWidth(SoraApplication.getInstance()) - padding * 3);
        // Integer division drops the odd pixel when the remaining width is odd.
        width = width/2 ;

        cover.getLayoutParams().width = width;
        // The height is 3/5 of the width, computed in integer math, so any fraction is dropped.
        cover.getLayoutParams().height = cover.getLayoutParams().width * 3/5;
    }
}
