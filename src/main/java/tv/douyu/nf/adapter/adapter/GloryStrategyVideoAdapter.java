/*
 * Shows video entries in a list of WrapperModel items. Type 10050 maps to a placeholder layout and
 * every other type to the common video layout. Only the common layout is bound: cover image,
 * duration, titles cleaned of HTML, and view count. A click opens the video player for the item's
 * hash id. The item width is computed once from the screen width in the constructor.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.view.View;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.SecondLevelTabVideoInfo;
import tv.douyu.nf.core.utils.TextClean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.DYVodActivity;

/**
 * 展示视频的Adapter
 */
public class GloryStrategyVideoAdapter extends BaseAdapter<WrapperModel> {

    /**
     * Half of the screen width minus a 30 dip margin. The cover fields derive from it, with a 5:3
     * ratio for the cover.
     */
    private int itemWidth;
    private int coverWidth;
    private int coverHeight;


    public GloryStrategyVideoAdapter(List<WrapperModel> items) {
        super(items);

        // Example: if the screen is 1080 px wide and the margin is 90 px, itemWidth is (1080 - 90)
        // / 2 = 495 and coverHeight is 495 * 3 / 5 = 297.
        int margin = DisPlayUtil.dip2px(SoraApplication.getInstance().getApplicationContext(), 30);
        itemWidth = (DisPlayUtil.getScreenWidth(SoraApplication.getInstance().getApplicationContext()) - margin) / 2;
        coverWidth = itemWidth;
        coverHeight = itemWidth * 3 / 5;
    }

    @Override
    protected void bindHolder(BaseViewHolder holder, int viewType) {

    }


    /**
     * Takes the wrapper's type as passed by convertItem. Only type 10050 picks the placeholder
     * layout.
     */
    @Override
    protected int getItemLayout(int position) {
        int layoutRes = R.layout.view_glory_stragegy_video_common;

        switch (position) {
            case 10050:
                layoutRes = R.layout.view_glory_strategy_video_placehold;
                break;
        }
        return layoutRes;
    }

    @Override
    protected void convertItem(int position, BaseViewHolder holder, WrapperModel wrapperModel) {

        // Placeholder items match no case, so their layout is left as inflated with nothing bound.
        switch (getItemLayout(wrapperModel.getType())) {
            case R.layout.view_glory_stragegy_video_common:
                View itemView = holder.getConvertView();


                // Common items must wrap a SecondLevelTabVideoInfo, or this cast throws.
                final SecondLevelTabVideoInfo videoInfo = (SecondLevelTabVideoInfo) wrapperModel.getObject();

                String videoDuration = DateUtils.formatDuration(videoInfo.getVideoDuration());

                CustomImageView cover = (CustomImageView) holder.getView(R.id.room_cover_iv);
                ImageLoader.getInstance().display(cover, NetUtil.formatUrl(videoInfo.getVideoPic()));

                holder.setText(R.id.video_time_tv, videoDuration);
                holder.setText(R.id.video_title_tv, TextClean.stripHtml(videoInfo.getTitle()));
                holder.setText(R.id.author_name_tv, TextClean.stripHtml(videoInfo.getAuthor()));

                // Same ten-thousand formatting as elsewhere, with the unit taken from a string
                // resource. Example: "15800" becomes "1.6" followed by the unit text.
                if (NumberUtils.parseNumber(videoInfo.getViewNum()) > 10000) {
                    holder.setText(R.id.see_count_tv,
                            String.format("%2.1f", (NumberUtils.parseNumber(videoInfo.getViewNum()) / 10000.0))
                                    + SoraApplication.getInstance().getString(R.string.unit_ten_thousand));
                } else {
                    holder.setText(R.id.see_count_tv, videoInfo.getViewNum());
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter's context must be an Activity for this cast to succeed when
                        // the item is clicked.
                        DYVodActivity.startVod((Activity) context, videoInfo.getHasId());
                    }
                });

                break;

        }

    }


}
