/*
 * Shows a list of video items in which each item is either vertical or horizontal, based on its
 * isVertical flag. getItemType turns that flag into one of two type constants, and bindHolder uses
 * the type to size the cover image and set up its placeholder, failure image and rounded corners.
 * convertItem then fills the cover, title, play count and author fields from the item. The screen
 * width is read once in the constructor and reused for every bind.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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

public class CategoryTopicAdapter extends BaseAdapter<VideoDetailsBean> {
    public static final int TYPE_VERTICAL = 1;
    public static final int TYPE_HORIZONTAL = 2;

    private Context context;
    /**
     * Screen width in pixels, read once when the adapter is built; bindHolder works out both cover
     * widths from it.
     */
    private int screenWidth;


    public CategoryTopicAdapter(Context context, List<VideoDetailsBean> items) {
        super(items);
        this.context = context;
        // The width is read only here, so a later rotation or window resize will not change the
        // cover sizes this adapter works out.
        screenWidth = DisPlayUtil.getScreenWidth(context);
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.item_category_video;
    }

    @Override
    protected int getItemType(int position) {
        VideoDetailsBean info = getItem(position);

        // bindHolder's switch expects one of these two constants as its viewType.
        return info.isVertical() ? TYPE_VERTICAL : TYPE_HORIZONTAL;
    }

    /**
     * Sizes the cover for the item's orientation. Both orientations get the same width, which is
     * half of the screen width minus a 15 dip gap. Only the height ratio and the placeholder and
     * failure images differ. The cast to FrameLayout.LayoutParams needs the cover's parent in
     * item_category_video to be a FrameLayout.
     */
    @Override
    protected void bindHolder(BaseViewHolder holder, int viewType) {
        switch (viewType) {
            case TYPE_VERTICAL:
                SimpleDraweeView ivVerticalPic = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);

                // This local shadows the field, so the right side must use this.screenWidth.
                // Example: if the screen is 1080 px wide and dip2px(context, 15) gives 45, then
                // (1080 - 45) / 2 = 517.
                int screenWidth = (this.screenWidth - DisPlayUtil.dip2px(context, 15)) / 2;
                FrameLayout.LayoutParams verticalLayoutParams = (FrameLayout.LayoutParams) ivVerticalPic.getLayoutParams();
                verticalLayoutParams.width = screenWidth;
                // Vertical covers use a 3:4 ratio. For a width of 517, 517 / 3f * 4 = 689.33,
                // which is cut to a height of 689.
                verticalLayoutParams.height = (int) (screenWidth / 3f * 4);
                ivVerticalPic.setLayoutParams(verticalLayoutParams);

                ivVerticalPic.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.image_loading_16_9))
                        .setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_error_16_9))
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(context, 4)))
                        .build());

                break;
            case TYPE_HORIZONTAL:
                SimpleDraweeView ivHorizontalPic = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);

                int horizontalWidth = (this.screenWidth - DisPlayUtil.dip2px(context, 15)) / 2;
                FrameLayout.LayoutParams horizonLayoutParams = (FrameLayout.LayoutParams) ivHorizontalPic.getLayoutParams();
                horizonLayoutParams.width = horizontalWidth;
                // Horizontal covers use a 5:3 ratio. For a width of 517, 517 / 5f * 3 = 310.2,
                // which is cut to a height of 310.
                horizonLayoutParams.height = (int) (horizontalWidth / 5f * 3);
                ivHorizontalPic.setLayoutParams(horizonLayoutParams);

                ivHorizontalPic.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.image_loading_5_3))
                        .setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_error_5_3))
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(context, 4)))
                        .build());

                break;
        }
        // Registers clicks on the author area for both view types.
        holder.addOnClickListener(R.id.author_layout);
    }

    /**
     * True once the adapter holds at least one data item.
     */
    public boolean hasItems() {
        return getDataCount() > 0;
    }

    @Override
    protected void convertItem(int position, BaseViewHolder holder, VideoDetailsBean item) {
        SimpleDraweeView ivPic = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
        // Vertical items prefer their vertical cover and fall back to the normal cover when it is
        // null or empty. Horizontal items always use the normal cover.
        if (item.isVertical()) {
            if (TextUtils.isEmpty(item.getVideoVerticalCover())) {
                ivPic.setImageURI(item.getVideoCover());
            } else {
                ivPic.setImageURI(item.getVideoVerticalCover());
            }
        } else {
            ivPic.setImageURI(item.getVideoCover());
        }

        ((TextView) holder.getView(com.evmeto.bridge.R.id.tv_title)).setText(TextUtil.toPlainText(item.getContents()));
        ((TextView) holder.getView(R.id.tv_play_num)).setText(item.getViewNum());
        ((SimpleDraweeView) holder.getView(R.id.iv_author_avatar)).setImageURI(item.getUidAvatar());
        ((TextView) holder.getView(R.id.tv_author_name)).setText(item.getNickName());
    }
}
