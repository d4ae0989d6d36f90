/*
 * Lays out an author's videos as two-column cards over wrapped models whose object is a
 * VideoDetailsBean. When a holder is created, the cover is sized and given placeholders by type:
 * type 1 makes a card four thirds as tall as it is wide, type 2 a 5:3 card. bindData then fills in
 * the cover, title, play count, relative upload time and replay badge for each model.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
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
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;

public class AuthorVideoListAdapter extends BaseAdapter<WrapperModel> {
    public static final int TYPE_SIXTEEN_NINE = 1;
    public static final int TYPE_FIVE_THREE = 2;

    private Context context;
    /**
     * Measured once in the constructor; card widths derive from it.
     */
    private int screenWidth;

    public AuthorVideoListAdapter(Context context, List<WrapperModel> data) {
        super(data);
        this.context = context;
        screenWidth = DisPlayUtil.getScreenWidth(this.context);
    }

    @Override
    protected void onViewHolderCreated(BaseViewHolder holder, int position) {
        // Both cases take half of the screen less 15 dp; e.g. with 15 dp as 45 px on a 1080 px
        // screen, the card is 517 px wide, 689 px tall for type 1 and 310 px tall for type 2. Any
        // other value leaves the cover untouched.
        switch (position) {
            case TYPE_SIXTEEN_NINE:
                SimpleDraweeView mVideoCover = (SimpleDraweeView) holder
                        .getView(R.id.iv_video_picture);
                int cardWidth = (screenWidth - DisPlayUtil.dip2px(context, 15))/2;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoCover.getLayoutParams();
                params.width = cardWidth;
                params.height = (int) (cardWidth / 3.0f * 4);
                mVideoCover.setLayoutParams(params);
                mVideoCover.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.image_loading_16_9))
                        .setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_error_16_9))
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(context, 4)))
                        .build());
                break;
            case TYPE_FIVE_THREE:
                SimpleDraweeView mVideoCover1 = (SimpleDraweeView) holder
                        .getView(R.id.iv_video_picture);
                int cardWidth1 = (screenWidth - DisPlayUtil.dip2px(context, 15)) / 2;
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mVideoCover1.getLayoutParams();
                params1.width = cardWidth1;
                params1.height = (int) (cardWidth1 / 5.0f * 3);
                mVideoCover1.setLayoutParams(params1);
                mVideoCover1.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.image_loading_5_3))
                        .setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_error_5_3))
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisPlayUtil.dip2px(context, 4)))
                        .build());
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every type uses the same item layout; only the sizing in onViewHolderCreated differs.
        return R.layout.author_video_list_item;
    }

    @Override
    protected void bindData(int type, BaseViewHolder holder, WrapperModel model) {
        // The model's object must be a VideoDetailsBean, or the cast throws ClassCastException.
        VideoDetailsBean mVideoDetailsBean = (VideoDetailsBean) model.getObject();
        SimpleDraweeView mVideoCover = (SimpleDraweeView) holder
                .getView(R.id.iv_video_picture);
        // Vertical videos prefer their vertical picture and fall back to the normal cover when it
        // is null or empty.
        if (mVideoDetailsBean.isVertical()) {
            if (TextUtils.isEmpty(mVideoDetailsBean.getVerPic())) {
                mVideoCover.setImageURI(mVideoDetailsBean.getVideoCover());
            } else {
                mVideoCover.setImageURI(mVideoDetailsBean.getVerPic());
            }
        } else {
            mVideoCover.setImageURI(mVideoDetailsBean.getVideoCover());
        }
        TextView mVideoTitle = (TextView) holder.getView(com.evmeto.bridge.R.id.tv_title);
        // Short videos show their contents as the title and others their video title, both reduced
        // to plain text.
        if (mVideoDetailsBean.isShort()) {
            mVideoTitle.setText(TextUtil.toPlainText(mVideoDetailsBean.getContents()));
        } else {
            mVideoTitle.setText(TextUtil.toPlainText(mVideoDetailsBean.getVideoTitle()));
        }
        TextView mPlayNum = (TextView) holder.getView(R.id.tv_play_num);
        // The view count string goes through NumberUtils parse then format, so the display style
        // is decided there.
        mPlayNum.setText(NumberUtils.formatNumber(NumberUtils.parseNumber(mVideoDetailsBean.getViewNum())));
        TextView mUploadTime = (TextView) holder.getView(R.id.tv_time);
        try {
            // Update time is given in seconds
            String timeline = DateUtils.getTimeline(Long.parseLong(mVideoDetailsBean.getUpdateTime()) * 1000);
            mUploadTime.setText(timeline);
        } catch (Exception e) {
            mUploadTime.setText("");
        }
        ImageView isReplay = (ImageView) holder.getView(R.id.replay_img);
        // Both branches set visibility so the badge always matches the current video.
        if (mVideoDetailsBean.isReplay()) {
            isReplay.setVisibility(View.VISIBLE);
        } else {
            isReplay.setVisibility(View.GONE);
        }
    }
}
