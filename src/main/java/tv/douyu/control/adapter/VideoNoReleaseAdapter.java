/*
 * Binds the user's unpublished videos into list rows. Each row shows a cover, a title, an update
 * time and an upload or review state. onViewHolderCreated runs once per new holder: it sizes the
 * cover and its mask for the row's orientation, sets the rounded Fresco hierarchy and registers
 * the delete and status buttons for clicks. bindItem then fills the row through updateItemView.
 * updateItemView picks a cover source and routes the state display: statuses that isProcessing
 * accepts go to showUploadTaskStatus, which reads the local upload task or transcoding state, and
 * all others go to showUploadStatus. The screen width is read once in the constructor and shared
 * by both size calculations.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wcs.android.upload.WCSUploadTask;
import com.dy.video.service.VideoTransCodeService;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

@SuppressWarnings("ConstantConditions")
public class VideoNoReleaseAdapter extends BaseAdapter<MyVideoReleaseBean> {

    /**
     * View types returned by getItemType; onViewHolderCreated sizes the cover per type, though both
     * types share one layout.
     */
    public static final int TYPE_VERTICAL = 1;
    public static final int TYPE_HORIZONTAL = 2;

    private Context mContext;

    /**
     * Screen width in pixels. It is read only in the constructor, so it is not refreshed later.
     */
    private int mScreenWidth;

    public VideoNoReleaseAdapter(Context context, List<MyVideoReleaseBean> list) {
        super(list);
        this.mContext = context;
        mScreenWidth = DisPlayUtil.getScreenWidth(mContext);
    }

    @Override
    protected void onViewHolderCreated(BaseViewHolder holder, int itemViewType) {
        switch (itemViewType) {
            case TYPE_VERTICAL:
                SimpleDraweeView ivVerticalCover = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
                // Two columns with 15dp of total spacing: each cover is half of the remaining
                // width. For example, a 1080px screen at density 3 gives (1080 - 45) / 2 = 517px
                // wide and (int)(517 / 3f * 4) = 689px tall.
                int width = (mScreenWidth - DisPlayUtil.dip2px(mContext, 15f)) / 2;
                // The cast requires the cover's parent in the layout to be a FrameLayout.
                // Otherwise this throws ClassCastException.
                FrameLayout.LayoutParams verticalLp = (FrameLayout.LayoutParams) ivVerticalCover
                        .getLayoutParams();
                verticalLp.width = width;
                verticalLp.height = (int) (width / 3f * 4);// 3:4
                ivVerticalCover.setLayoutParams(verticalLp);

                // A fresh hierarchy per holder supplies the loading and error drawables and rounds
                // the corners by 4dp converted to pixels.
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
                        mContext.getResources());
                GenericDraweeHierarchy hierarchy = builder
                        .setPlaceholderImage(ContextCompat.getDrawable(mContext,
                                R.drawable.image_loading_16_9))
                        .setFailureImage(ContextCompat.getDrawable(mContext,
                                R.drawable.image_error_16_9))
                        .setRoundingParams(
                                RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(mContext, 4f)))
                        .build();

                ivVerticalCover.setHierarchy(hierarchy);

                View mask = holder.getView(com.evmeto.yuba.R.id.mask);
                // The mask receives the very same LayoutParams instance, so it overlays exactly
                // the cover's area.
                mask.setLayoutParams(verticalLp);

                break;

            case TYPE_HORIZONTAL:
                SimpleDraweeView ivHorizontalCover = (SimpleDraweeView) holder
                        .getView(R.id.iv_video_picture);
                // Same column width as the vertical case, but the height is 3/5 of it: a 517px
                // width gives (int)(517 / 5f * 3) = 310px.
                int horizontalWidth = (mScreenWidth - DisPlayUtil.dip2px(mContext, 15f)) / 2;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivHorizontalCover
                        .getLayoutParams();
                lp.width = horizontalWidth;
                lp.height = (int) (horizontalWidth / 5f * 3);// 5:3
                ivHorizontalCover.setLayoutParams(lp);

                GenericDraweeHierarchyBuilder builder2 = new GenericDraweeHierarchyBuilder(
                        mContext.getResources());
                GenericDraweeHierarchy hierarchy2 = builder2
                        .setPlaceholderImage(ContextCompat.getDrawable(mContext,
                                R.drawable.image_loading_5_3))
                        .setFailureImage(ContextCompat.getDrawable(mContext,
                                R.drawable.image_error_5_3))
                        .setRoundingParams(
                                RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(mContext, 4f)))
                        .build();

                ivHorizontalCover.setHierarchy(hierarchy2);

                View maskBg = holder.getView(com.evmeto.yuba.R.id.mask);
                maskBg.setLayoutParams(lp);

                break;
        }
        // Both buttons are registered for every view type, so the adapter's click handling can
        // tell delete taps from status-icon taps.
        holder.addClickListener(R.id.btn_delete);
        holder.addClickListener(R.id.btn_upload_status);
    }

    @Override
    protected int getItemType(int position) {
        MyVideoReleaseBean item = getItem(position);
        // The orientation flag alone decides the type, which in turn decides the cover height set
        // in onViewHolderCreated.
        return item.isVertical() ? TYPE_VERTICAL : TYPE_HORIZONTAL;
    }

    @Override
    protected int getLayoutId(int itemViewType) {
        // Both view types inflate one layout and differ only in the sizing done after creation.
        return R.layout.list_item_video_no_release;
    }

    @Override
    protected void bindItem(int position, BaseViewHolder holder, MyVideoReleaseBean bean) {
        updateItemView(position, holder, bean);
    }

    private void updateItemView(int position, BaseViewHolder holder, MyVideoReleaseBean bean) {
        // 视频缩略图
        SimpleDraweeView ivCover = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
        // Vertical rows try four sources in order: remote vertical cover, locally captured
        // vertical cover file, remote horizontal cover, local horizontal cover file. The last
        // branch has no emptiness check and is always used when the first three are empty.
        if (bean.isVertical()) {
            if (!TextUtils.isEmpty(bean.getVideoVerticalCover())) {// 网络竖版封面
                MasterLog.f("VideoCover-", "使用网络竖屏封面: " + bean.getVideoVerticalCover());
                ivCover.setImageURI(bean.getVideoVerticalCover());
            } else if (!TextUtils.isEmpty(bean.getVerticalCoverFilePath())) { // 本地截取的竖屏封面
                MasterLog.f("VideoCover-", "使用本地竖屏封面: " + bean.getVerticalCoverFilePath());
                ivCover.setImageURI("file://" + bean.getVerticalCoverFilePath());
            } else if (!TextUtils.isEmpty(bean.getPicSrc())) {// 网络横屏封面
                ivCover.setImageURI(bean.getPicSrc());
                MasterLog.f("VideoCover-", "使用网络横屏封面: " + bean.getPicSrc());
            } else {// 本地横屏封面
                MasterLog.f("VideoCover-", "使用本地横屏封面: " + bean.getCoverFilePath());
                ivCover.setImageURI("file://" + bean.getCoverFilePath());
            }
        } else {
            if (!TextUtils.isEmpty(bean.getPicSrc())) {// 网络封面
                ivCover.setImageURI(bean.getPicSrc());
            } else {// 本地封面
                ivCover.setImageURI("file://" + bean.getCoverFilePath());
            }
        }

        // 视频标题
        TextView tvTitle = (TextView) holder.getView(com.evmeto.bridge.R.id.tv_title);
        // Short videos show their content text in the title slot, and other videos show the title.
        // Both pass through TextUtil.toPlainText first.
        if (bean.isShort()) {
            String content = TextUtil.toPlainText(bean.getContent());
            tvTitle.setText(content);
        } else {
            String title = TextUtil.toPlainText(bean.getTitle());
            tvTitle.setText(title);
        }

        // 上传状态图标
        ImageView ivStatus = holder.getView(R.id.btn_upload_status);
        // 上传状态描述
        TextView tvStatusDesc = holder.getView(R.id.tv_upload_desc);
        // 上传状态提示语
        TextView tvUploadTips = holder.getView(R.id.tv_upload_tips);
        // 视频更新时间
        TextView tvTime = holder.getView(R.id.tv_time);
        try {
            // updateTime is a string of seconds and is scaled to milliseconds before formatting:
            // "120" becomes 120000. Any exception, including null or non-numeric input, clears the
            // time instead.
            tvTime.setText(DateUtils.formatTime(Long.parseLong(bean.getUpdateTime()) *
                    1000L));
        } catch (Exception e) {
            tvTime.setText("");
        }
        // 删除图标
        ImageView ivDelete = holder.getView(R.id.btn_delete);
        // Processing statuses are shown from local upload state, except "-1", which always gets a
        // fixed failure message in #FD4747. The early returns stop showUploadStatus from
        // overwriting what was just set.
        if (isProcessing(bean)) {
            if ("-1".equals(bean.getStatus())) {
                ivDelete.setVisibility(View.VISIBLE);
                ivStatus.setVisibility(View.GONE);
                tvStatusDesc.setVisibility(View.VISIBLE);
                tvUploadTips.setVisibility(View.GONE);
                tvStatusDesc.setText("视频信息上传失败");
                tvStatusDesc.setTextColor(Color.parseColor("#FD4747"));
                return;
            }
            showUploadTaskStatus(bean, holder);
            return;
        }
        showUploadStatus(bean, holder);
    }

    /**
     * True for an empty or null status and for "90", "91", "92", "93" and "-1". It is public
     * static, so code outside the adapter can make the same split.
     */
    public static boolean isProcessing(MyVideoReleaseBean bean) {
        return TextUtils.isEmpty(bean.getStatus()) ||
                "91".equals(bean.getStatus()) ||
                "92".equals(bean.getStatus()) ||
                "90".equals(bean.getStatus()) ||
                "93".equals(bean.getStatus()) ||
                "-1".equals(bean.getStatus());
    }

    /**
     * Shows server-side states. Rows are recycled, so the delete button and the white text color
     * are reset first, before any branch may turn the text red.
     */
    private void showUploadStatus(MyVideoReleaseBean bean, BaseViewHolder holder) {
        String status = bean.getStatus();
        ImageView ivStatus = holder.getView(R.id.btn_upload_status);
        TextView tvStatusDesc = holder.getView(R.id.tv_upload_desc);
        TextView tvUploadTips = holder.getView(R.id.tv_upload_tips);
        ImageView ivDelete = holder.getView(R.id.btn_delete);
        ivDelete.setVisibility(View.VISIBLE);
        tvStatusDesc.setTextColor(mContext.getResources().getColor(com.evmeto.bridge.R.color
                .white));
        // Statuses "0", "1" and "2" all mean awaiting review: only the description shows, with no
        // status icon.
        if ("0".equals(status) || "1".equals(status) || "2".equals(status)) {// 等待审核
            ivStatus.setVisibility(View.GONE);
            tvStatusDesc.setVisibility(View.VISIBLE);
            tvUploadTips.setVisibility(View.GONE);
            tvStatusDesc.setText("视频审核中...");
        } else if ("3".equals(status)) {// 上传失败
            ivStatus.setVisibility(View.VISIBLE);
            tvStatusDesc.setVisibility(View.VISIBLE);
            tvUploadTips.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.selector_btn_upload_retry);
            tvStatusDesc.setText("视频上传失败");
            tvUploadTips.setText("点击重新上传");
        } else if ("4".equals(status)) {// 审核未通过
            ivStatus.setVisibility(View.GONE);
            tvStatusDesc.setVisibility(View.VISIBLE);
            tvUploadTips.setVisibility(View.GONE);
            tvStatusDesc.setTextColor(Color.parseColor("#FD4747"));
            tvStatusDesc.setText("视频未通过审核");
        } else if ("5".equals(status)) {

        } else if ("-1".equals(status)) {
            ivStatus.setVisibility(View.VISIBLE);
            tvStatusDesc.setVisibility(View.VISIBLE);
            tvUploadTips.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.selector_btn_upload_retry);
            tvStatusDesc.setText("视频上传失败");
            tvUploadTips.setText("点击重新上传");
        } else {
            ivStatus.setVisibility(View.VISIBLE);
            tvStatusDesc.setVisibility(View.VISIBLE);
            tvUploadTips.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.selector_btn_upload_retry);
            tvStatusDesc.setText("视频上传失败");
            tvUploadTips.setText("点击重新上传");
        }
    }

    /**
     * Shows local progress for a processing row. With no upload task, the transcoding bean's
     * numeric status is used, so the transcoding bean must be non-null in that case. Otherwise the
     * upload task's status is used. Statuses matched by neither switch only get the delete-button
     * and text-color reset, and the other views keep whatever a previous bind set.
     */
    private void showUploadTaskStatus(MyVideoReleaseBean bean, BaseViewHolder holder) {
        // 上传状态图标
        ImageView ivStatus = holder.getView(R.id.btn_upload_status);
        // 上传状态描述
        TextView tvStatusDesc = holder.getView(R.id.tv_upload_desc);
        // 上传状态提示语
        TextView tvUploadTips = holder.getView(R.id.tv_upload_tips);
        // 删除图标
        ImageView ivDelete = holder.getView(R.id.btn_delete);
        // The reset comes first because the 90/91 case hides the delete button, and a recycled
        // view would otherwise keep it hidden.
        ivDelete.setVisibility(View.VISIBLE);
        tvStatusDesc.setTextColor(mContext.getResources().getColor(com.evmeto.bridge.R.color
                .white));
        WCSUploadTask task = bean.getUploadTask();
        if (task == null) {
            switch (bean.getTranscodingBean().getStatus()) {
                case 90:// 初始化中
                case 91:
                    // Delete is hidden while initializing; this is the only state in which the row
                    // cannot be deleted.
                    ivDelete.setVisibility(View.GONE);
                    ivStatus.setVisibility(View.GONE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvUploadTips.setVisibility(View.GONE);
                    tvStatusDesc.setText("视频初始化中...");
                    break;

                // Initialization failure shows red text with no status icon, and delete stays
                // visible.
                case 92:
                    ivStatus.setVisibility(View.GONE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvUploadTips.setVisibility(View.GONE);
                    tvStatusDesc.setText("视频初始化失败");
                    tvStatusDesc.setTextColor(Color.parseColor("#FD4747"));
                    break;

                // Waiting to upload shows the waiting icon and a tip offering to upload this item
                // first.
                case 93:
                    ivStatus.setVisibility(View.VISIBLE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvUploadTips.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.drawable.selector_btn_upload_waiting);
                    tvStatusDesc.setText("上传等待中");
                    tvUploadTips.setText("点击优先上传");
                    break;
            }
        } else {
            switch (task.getStatus()) {
                case 1:// 上传中
                    ivStatus.setVisibility(View.VISIBLE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvUploadTips.setVisibility(View.GONE);
                    // If the icon already holds an AnimationDrawable, it is reused and started
                    // only when stopped, so rebinding during an upload doesn't restart the
                    // animation. Otherwise the animation resource is set first, and the new
                    // drawable is fetched from the view and started.
                    Drawable statusDrawable = ivStatus.getDrawable();
                    if (!(statusDrawable instanceof AnimationDrawable)) {
                        ivStatus.setImageResource(R.drawable.anim_uploading);
                        ((AnimationDrawable) ivStatus.getDrawable()).start();
                    } else {
                        AnimationDrawable anim = (AnimationDrawable) statusDrawable;
                        if (!anim.isRunning()) {
                            anim.start();
                        }
                    }
                    tvStatusDesc.setText("上传中");
                    break;

                // Paused uploads show the pause icon and no tip.
                case 3:// 暂停
                    ivStatus.setVisibility(View.VISIBLE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvUploadTips.setVisibility(View.GONE);
                    ivStatus.setImageResource(R.drawable.selector_btn_upload_pause);
                    tvStatusDesc.setText("暂停上传");
                    break;

                case 0:// 等待中
                    ivStatus.setVisibility(View.VISIBLE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvUploadTips.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.drawable.selector_btn_upload_waiting);
                    tvStatusDesc.setText("上传等待中");
                    tvUploadTips.setText("点击优先上传");
                    break;

                // Once the upload task succeeds, the row shows the same under-review text as
                // server statuses "0" to "2".
                case 2:// 上传成功
                    ivStatus.setVisibility(View.GONE);
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvUploadTips.setVisibility(View.GONE);
                    tvStatusDesc.setText("视频审核中...");
                    break;

                case -1:// 上传失败
                    // 点击重试上传，先检查文件是否存在，如果不存在，直接显示文件错误，无法重传
                    if (VideoTransCodeService.isValidFile(task.getFile())) {
                        // The file still passes VideoTransCodeService.isValidFile, so the retry
                        // icon and tip are offered. The else branch instead shows a red error with
                        // no icon, because there is nothing to re-upload.
                        ivStatus.setVisibility(View.VISIBLE);
                        tvStatusDesc.setVisibility(View.VISIBLE);
                        tvUploadTips.setVisibility(View.VISIBLE);
                        ivStatus.setImageResource(R.drawable.selector_btn_upload_retry);
                        tvStatusDesc.setText("视频上传失败");
                        tvUploadTips.setText("点击重新上传");
                    } else {
                        ivStatus.setVisibility(View.GONE);
                        tvStatusDesc.setVisibility(View.VISIBLE);
                        tvUploadTips.setVisibility(View.GONE);
                        tvStatusDesc.setText("文件错误，上传失败");
                        tvStatusDesc.setTextColor(Color.parseColor("#FD4747"));
                    }
                    break;
            }
        }
    }

}
