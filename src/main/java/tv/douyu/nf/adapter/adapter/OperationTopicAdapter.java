/*
 * Lists operation-topic videos with one layout whose cover is sized by orientation. getItemType
 * picks vertical or horizontal from each VideoDetailsBean. bindTypeLayout then sizes the cover and
 * sets its placeholder, error image and rounded corners once for each created holder. bindItem
 * fills the cover image, title, play count, author and optional topic name for each position. Taps
 * on the topic name and author area are registered with the holder rather than handled here.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class OperationTopicAdapter extends BaseAdapter<VideoDetailsBean> {

    public static final int TYPE_VERTICAL = 1;// 竖版
    public static final int TYPE_HORIZONTAL = 2;// 横版

    private Context context;
    /**
     * Read once in the constructor and used for every cover width, so a later change in screen
     * width does not affect new holders.
     */
    private int screenWidth;

    public OperationTopicAdapter(Context context, List<VideoDetailsBean> datas) {
        super(datas);
        this.context = context;
        screenWidth = DisPlayUtil.getScreenWidth(context);
    }

    /**
     * Both view types get the same layout; the type only changes how bindTypeLayout sizes the
     * cover.
     */
    @Override
    protected int getLayoutRes(int viewType) {
        int res;
        res = R.layout.item_operation_topic_video;
        return res;
    }

    /**
     * Vertical beans become TYPE_VERTICAL (1) and all others TYPE_HORIZONTAL (2).
     */
    @Override
    protected int getItemType(int position) {
        VideoDetailsBean bean = getItem(position);
        return bean.isVertical() ? TYPE_VERTICAL : TYPE_HORIZONTAL;
    }

    public boolean hasItems() {
        return getDataCount() > 0;
    }

    @Override
    protected void bindTypeLayout(BaseViewHolder holder, int viewType) {
        switch (viewType) {
            case TYPE_VERTICAL:
                SimpleDraweeView ivVerticalCover = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
                // Half of the width left after 15dp. Example: on a 1080px screen where 15dp is
                // 45px, (1080 - 45) / 2 = 517 by integer division.
                int widthVerticalCover = (screenWidth - DisPlayUtil.dip2px(context, 15)) / 2;
                FrameLayout.LayoutParams verticalCoverParams = (FrameLayout.LayoutParams) ivVerticalCover.getLayoutParams();
                verticalCoverParams.width = widthVerticalCover;
                // Height is width / 3 * 4, a portrait cover taller than it is wide: a width of 517
                // gives 689 after truncation.
                verticalCoverParams.height = (int) (widthVerticalCover / 3f * 4f);
                ivVerticalCover.setLayoutParams(verticalCoverParams);
                ivVerticalCover.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.image_loading_16_9))
                        .setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_error_16_9))
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(context, 4)))
                        .build());

                break;
            case TYPE_HORIZONTAL:
                SimpleDraweeView ivHorizontalCover = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
                int widthHorizontalCover = (screenWidth - DisPlayUtil.dip2px(context, 15)) / 2;
                FrameLayout.LayoutParams horizontalCoverParams = (FrameLayout.LayoutParams) ivHorizontalCover.getLayoutParams();
                horizontalCoverParams.width = widthHorizontalCover;
                // Height is width / 5 * 3: a width of 517 gives 310 after truncation.
                horizontalCoverParams.height = (int) (widthHorizontalCover / 5f * 3f);
                ivHorizontalCover.setLayoutParams(horizontalCoverParams);
                ivHorizontalCover.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.image_loading_5_3))
                        .setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_error_5_3))
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(context, 4)))
                        .build());
                break;
            default:
                break;
        }

        // Registered after the switch, so it runs for every view type, including one that falls
        // through the default case.
        holder.addOnClickListener(R.id.tv_topic_name);
        holder.addOnClickListener(R.id.author_layout);
    }

    @Override
    protected void bindItem(int position, BaseViewHolder holder, final VideoDetailsBean bean) {
        //video_vertical_cover
        SimpleDraweeView ivVideoCover = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
        // Vertical videos prefer the vertical cover and fall back to the regular cover when it is
        // empty; horizontal videos always use the regular cover.
        if (bean.isVertical()) {
            if (TextUtils.isEmpty(bean.getVideoVerticalCover())) {
                ivVideoCover.setImageURI(bean.getVideoCover());
            } else {
                ivVideoCover.setImageURI(bean.getVideoVerticalCover());
            }
        } else {
            ivVideoCover.setImageURI(bean.getVideoCover());
        }
        //属性
        ((TextView) holder.getView(com.evmeto.bridge.R.id.tv_title)).setText(TextUtil.toPlainText(bean.getContents()));
        ((TextView) holder.getView(R.id.tv_play_num)).setText(bean.getViewNum());
        ((SimpleDraweeView) holder.getView(R.id.iv_author_avatar)).setImageURI(bean.getUidAvatar());
        ((TextView) holder.getView(R.id.tv_author_name)).setText(bean.getNickName());
        TextView topicNameTitle = (TextView) holder.getView(R.id.tv_topic_name);
        // Visibility is set in both branches because holders are reused; otherwise a row without a
        // second-level category name could keep the previous item's label.
        if (TextUtils.isEmpty(bean.getCate2Name())) {
            topicNameTitle.setVisibility(View.GONE);
        } else {
            topicNameTitle.setText(bean.getCate2Name());
            topicNameTitle.setVisibility(View.VISIBLE);
        }
    }
}
