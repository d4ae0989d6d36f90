/*
 * Lists the user's released videos, each laid out with either a portrait (3:4) or a landscape
 * (5:3) cover. getDefItemViewType picks the type from isVertical. onViewHolderCreated sizes the
 * cover and mask once per new holder, while convert fills the cover, title, play count, time and
 * status on every bind. Items that are taken down or under re-audit show a status label, a mask
 * and a delete button instead of the more button.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class VideoHasReleaseAdapter extends BaseAdapter<MyVideoReleaseBean> {

    public VideoHasReleaseAdapter(Context context, List<MyVideoReleaseBean> data) {
        super(data);
        this.context = context;
        // Measured once here and reused for every holder this adapter creates.
        screenWidth = DisPlayUtil.getScreenWidth(this.context);
    }

    @Override
    protected void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        // Sizing and the image hierarchy are set only when a holder is created, not on each bind.
        // A holder therefore keeps the dimensions of the type it was created for.
        switch (viewType) {
            case TYPE_VERTICAL: {
                SimpleDraweeView myVideoImage = holder.getView(R.id.iv_video_picture);
                // Two columns sharing a 15dp gap. For example, a 1080px screen with 15dp = 45px
                // gives (1080 - 45) / 2 = 517 wide, and 517 / 3 * 4 = 689.33, truncated to 689
                // high.
                int videoWidth = (screenWidth - DisPlayUtil.dip2px(context, 15)) / 2;
                int videoHeight = (int) (videoWidth / 3.0f * 4);
                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) myVideoImage.getLayoutParams();
                videoParams.width = videoWidth;
                videoParams.height = videoHeight;
                myVideoImage.setLayoutParams(videoParams);
                // Placeholder and failure drawables for this type, with corners rounded by 4dp.
                myVideoImage.setHierarchy(new GenericDraweeHierarchyBuilder(this
                        .context.getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(this.context, R.drawable.image_loading_16_9))
                        .setFailureImage(ContextCompat.getDrawable(this.context, R.drawable.image_error_16_9))
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(this.context, 4.0f)))
                        .build());
                // The mask gets the very same params object as the cover, so it matches the
                // cover's size exactly.
                View view = holder.getView(com.evmeto.yuba.R.id.mask);
                view.setLayoutParams(videoParams);
            }
            break;
            case TYPE_HORIZONTAL: {
                SimpleDraweeView myVideoImage = holder.getView(R.id.iv_video_picture);
                int videoWidth = (screenWidth - DisPlayUtil.dip2px(context, 15)) / 2;
                // Landscape height is 3/5 of the width. For example, 517 / 5 * 3 = 310.2,
                // truncated to 310.
                int videoHeight = (int) (videoWidth / 5.0f * 3);
                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) myVideoImage.getLayoutParams();
                videoParams.width = videoWidth;
                videoParams.height = videoHeight;
                myVideoImage.setLayoutParams(videoParams);
                myVideoImage.setHierarchy(new GenericDraweeHierarchyBuilder(this
                        .context.getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(this.context, R.drawable.image_loading_5_3))
                        .setFailureImage(ContextCompat.getDrawable(this.context, R.drawable.image_error_5_3))
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(this.context, 4.0f)))
                        .build());
                View view = holder.getView(com.evmeto.yuba.R.id.mask);
                view.setLayoutParams(videoParams);
            }
            break;
            // Any other type gets no sizing, only the click registration below.
            default: {
            }
        }
        // Both buttons are registered for every type; convert decides per item which one is
        // visible.
        holder.addOnClickListener(R.id.btn_more);
        holder.addOnClickListener(R.id.btn_delete);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Must stay consistent with the switch above, which sizes each type differently.
        return getItemData(position).isVertical() ? TYPE_VERTICAL : TYPE_HORIZONTAL;
    }

    @Override
    protected int getLayoutId(int position) {
        // Both types share one layout; only the sizing set at creation differs.
        return R.layout.list_item_video_has_release;
    }
    @Override
    protected void convert(int position, BaseViewHolder viewHolder, MyVideoReleaseBean item) {
        SimpleDraweeView myVideoImage = viewHolder.getView(R.id.iv_video_picture);
        // Vertical items prefer the vertical cover and fall back to picSrc when it is empty;
        // horizontal items always use picSrc.
        if (item.isVertical()) {
            if (TextUtils.isEmpty(item.getVideoVerticalCover())) {
                myVideoImage.setImageURI(item.getPicSrc());
            } else {
                myVideoImage.setImageURI(item.getVideoVerticalCover());
            }
        } else {
            myVideoImage.setImageURI(item.getPicSrc());
        }

        TextView myVideoName = viewHolder.getView(com.evmeto.bridge.R.id.tv_title);
        // Short items show their content as the title line; others show the title.
        if (item.isShort()) {
            myVideoName.setText(TextUtil.toPlainText(item.getContent()));
        } else {
            myVideoName.setText(TextUtil.toPlainText(item.getTitle()));
        }

        TextView myVideoClickNum = viewHolder.getView(R.id.tv_play_num);
        String clickNum = item.getClickedNum();
        myVideoClickNum.setText(NumberUtils.formatNumber(NumberUtils.parseNumber(clickNum)));
        TextView tvTime = viewHolder.getView(R.id.tv_time);
        // The update time is in seconds and is multiplied to milliseconds. A null or non-numeric
        // value makes parseLong throw, and the catch shows empty text instead.
        try {
            tvTime.setText(DateUtils.formatDate(Long.parseLong(item.getUpdateTime()) * 1000L));
        } catch (Exception e) {
            tvTime.setText("");
        }
        TextView tvVideoStatus = viewHolder.getView(R.id.tv_video_status);
        ImageView btnDelete = viewHolder.getView(R.id.btn_delete);
        ImageView btnMore = viewHolder.getView(R.id.btn_more);
        View viewMask = viewHolder.getView(com.evmeto.yuba.R.id.mask);
        //已下架
        if ("1".equals(item.getStatus()) || "3".equals(item.getStatus())) {
            // Statuses "1" and "3" are checked first, so an item with one of them shows this label
            // even when it is also flagged for re-audit.
            tvVideoStatus.setText(context.getString(R.string.video_sold_out));
            tvVideoStatus.setVisibility(View.VISIBLE);
            tvVideoStatus.setTextColor(Color.parseColor("#FD4747"));
            btnDelete.setVisibility(View.VISIBLE);
            btnMore.setVisibility(View.GONE);
            viewMask.setVisibility(View.VISIBLE);
            //重新审核状态
        } else if ("1".equals(item.getIs_re_audit())) {
            // Reached only when the status is neither "1" nor "3"; this branch sets the label
            // color to white.
            tvVideoStatus.setText("重新审核中");
            tvVideoStatus.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
            tvVideoStatus.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            btnMore.setVisibility(View.GONE);
            viewMask.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets all four views, so a reused holder never keeps the previous item's
            // status UI.
            tvVideoStatus.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnMore.setVisibility(View.VISIBLE);
            viewMask.setVisibility(View.GONE);
        }
    }

    /**
     * View type values returned by getDefItemViewType and switched on in onViewHolderCreated.
     */
    public final static int TYPE_VERTICAL = 1;
    public final static int TYPE_HORIZONTAL = 2;
    private Context context;
    private int screenWidth;
}
