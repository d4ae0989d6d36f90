/*
 * Mixes short videos and topics in one list of WrapperModel items. Types 1 and 2 share a video
 * layout and type 3 uses a topic layout. bindTypeLayout sizes the cover once for each created
 * holder from the screen width and, for the video types only, registers the topic-name and author
 * views for child clicks. bindItem casts each item's object to VideoHomeBean and fills either its
 * VideoDetailsBean or its TopicBean, depending on the wrapper's type.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.model.bean.VideoHomeBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;

public class ShortVideoHomeAdapter extends BaseAdapter<WrapperModel> {

    public static final int TYPE_VIDEO_16_9 = 1;// 16:9视频
    public static final int TYPE_VIDEO_5_3 = 2;// 5:3视频
    public static final int TYPE_TOPIC = 3; // 话题

    private Context context;
    /**
     * Read once in the constructor; every cover width below derives from it.
     */
    private int screenWidth;

    public ShortVideoHomeAdapter(Context context, List<WrapperModel> list) {
        super(list);
        this.context = context;
        screenWidth = DisPlayUtil.getScreenWidth(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        int res;
        // Both video types and any unknown type use item_short_video_home1; only TYPE_TOPIC (3)
        // uses item_short_video_home2.
        switch (viewType) {
            case TYPE_VIDEO_16_9:
                res = R.layout.item_short_video_home1;
                break;
            case TYPE_VIDEO_5_3:
                res = R.layout.item_short_video_home1;
                break;
            case TYPE_TOPIC:
                res = R.layout.item_short_video_home2;
                break;
            default:
                res = R.layout.item_short_video_home1;
                break;
        }
        return res;
    }

    public boolean hasItems() {
        return getDataCount() > 0;
    }

    @Override
    protected void bindTypeLayout(BaseViewHolder holder, int viewType) {
        switch (viewType) {
            case TYPE_VIDEO_16_9:
                SimpleDraweeView iv16_9Cover = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
                // Half of the width left after 15dp; the same formula is used for all three types.
                // Example: on a 1080px screen where 15dp is 45px, 1035 / 2 = 517 by integer
                // division.
                int width169Cover = (screenWidth - DisPlayUtil.dip2px(context, 15)) / 2;
                FrameLayout.LayoutParams params169Cover = (FrameLayout.LayoutParams) iv16_9Cover.getLayoutParams();
                params169Cover.width = width169Cover;
                // Height is width / 3 * 4, a cover taller than it is wide: a width of 517 gives
                // 689 after truncation.
                params169Cover.height = (int) (width169Cover / 3f * 4f);
                iv16_9Cover.setLayoutParams(params169Cover);
                iv16_9Cover.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.image_loading_16_9))
                        .setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_error_16_9))
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(context, 4)))
                        .build());
                // Only the video types register these child clicks; topic rows get none here.
                holder.addOnClickListener(R.id.tv_topic_name);
                holder.addOnClickListener(R.id.author_layout);
                break;
            case TYPE_VIDEO_5_3:
                SimpleDraweeView iv53Cover = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
                int width53Cover = (screenWidth - DisPlayUtil.dip2px(context, 15)) / 2;
                FrameLayout.LayoutParams params53Cover = (FrameLayout.LayoutParams) iv53Cover.getLayoutParams();
                params53Cover.width = width53Cover;
                // Height is width / 5 * 3: a width of 517 gives 310 after truncation.
                params53Cover.height = (int) (width53Cover / 5f * 3f);
                iv53Cover.setLayoutParams(params53Cover);
                iv53Cover.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.image_loading_5_3))
                        .setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_error_5_3))
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(context, 4)))
                        .build());
                holder.addOnClickListener(R.id.tv_topic_name);
                holder.addOnClickListener(R.id.author_layout);
                break;
            case TYPE_TOPIC:
                SimpleDraweeView ivTopicCover = (SimpleDraweeView) holder.getView(R.id.iv_topic_picture);
                int topicCoverWidth = (screenWidth - DisPlayUtil.dip2px(context, 15)) / 2;
                FrameLayout.LayoutParams paramsTopicCover = (FrameLayout.LayoutParams) ivTopicCover.getLayoutParams();
                paramsTopicCover.width = topicCoverWidth;
                // Topic covers are square, so a width of 517 gives a 517 by 517 cover.
                paramsTopicCover.height = topicCoverWidth;
                ivTopicCover.setLayoutParams(paramsTopicCover);
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.cover_layout);
                // The same LayoutParams instance is given to cover_layout, so the picture and its
                // container share one size object and a later change to one changes both.
                linearLayout.setLayoutParams(paramsTopicCover);
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindItem(int position, BaseViewHolder holder, WrapperModel bean) {
        // Every type reads from the wrapped VideoHomeBean; bean.getType() decides which sub-bean
        // is used, and types other than 1, 2 and 3 bind nothing.
        VideoHomeBean type = (VideoHomeBean) bean.getObject();
        VideoDetailsBean detailsBean = null;
        TopicBean topicBean = null;
        int view_type = bean.getType();
        switch (view_type) {
            case TYPE_VIDEO_16_9:
            case TYPE_VIDEO_5_3:
                detailsBean = type.getVideoDetailsBean();
                //video_vertical_cover
                SimpleDraweeView ivVideoCover = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
                // Vertical videos prefer the vertical cover and fall back to the regular cover
                // when it is empty.
                if (detailsBean.isVertical()) {
                    if (TextUtils.isEmpty(detailsBean.getVideoVerticalCover())) {
                        ivVideoCover.setImageURI(detailsBean.getVideoCover());
                    } else {
                        ivVideoCover.setImageURI(detailsBean.getVideoVerticalCover());
                    }
                } else {
                    ivVideoCover.setImageURI(detailsBean.getVideoCover());
                }
                //属性
                ((TextView) holder.getView(com.evmeto.bridge.R.id.tv_title)).setText(TextUtil.toPlainText(detailsBean.getContents()));
                ((SimpleDraweeView) holder.getView(R.id.iv_author_avatar)).setImageURI(detailsBean.getUidAvatar());
                ((TextView) holder.getView(R.id.tv_author_name)).setText(detailsBean.getNickName());
                TextView topicNameTitle = (TextView) holder.getView(R.id.tv_topic_name);
                // Set in both branches because holders are reused; otherwise a row without a
                // category name could keep the last one shown.
                if (TextUtils.isEmpty(detailsBean.getCate2Name())) {
                    topicNameTitle.setVisibility(View.GONE);
                } else {
                    topicNameTitle.setText(detailsBean.getCate2Name());
                    topicNameTitle.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_TOPIC:
                topicBean = type.getTopicBean();
                ((SimpleDraweeView) holder.getView(R.id.iv_topic_picture)).setImageURI(topicBean.getTopicMobilePic());
                TextView tvCover = (TextView) holder.getView(R.id.tv_cover);
                // The cover text and the description each hide when empty and show again when
                // present, so a reused topic row does not keep stale text.
                if (TextUtils.isEmpty(topicBean.getTopicCover())) {
                    tvCover.setVisibility(View.GONE);
                } else {
                    tvCover.setVisibility(View.VISIBLE);
                    tvCover.setText(topicBean.getTopicCover());
                }
                ((TextView) holder.getView(R.id.tv_topic_name)).setText(topicBean.getTopicTitle());
                TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);
                if (TextUtils.isEmpty(topicBean.getTopicDescYun())) {
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDesc.setText(topicBean.getTopicDescYun());
                    tvDesc.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
