/*
 * Binds each followed-video row by unwrapping the FollowVideoBean inside a WrapperModel, showing
 * its title, sizing the cover view by orientation and loading the processed cover URL through the
 * shared ImageLoader. The three cover sizes are turned from dp into pixels once per adapter
 * instance, using the application instance as context, and then reused for every bind.
 */
package tv.douyu.nf.adapter.adapter.bellowHomeFollow;

import air.tv.douyu.king.R;

import android.text.TextUtils;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.FollowVideoBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.view.view.CustomImageView;

public class FollowVideoAdapter extends BaseAdapter<WrapperModel> {


    /**
     * Each cover is 180dp wide whatever its orientation; only the height changes between the two
     * cases below.
     */
    int coverWidth = DisPlayUtil.dip2px(SoraApplication.getInstance(), 180f);

    int tallCoverHeight = DisPlayUtil.dip2px(SoraApplication.getInstance(), 240f);

    int shortCoverHeight = DisPlayUtil.dip2px(SoraApplication.getInstance(), 120f);

    public FollowVideoAdapter(List<WrapperModel> data) {
        super(data);
    }

    @Override
    protected void onBindExtra(BaseViewHolder holder, int position) {

    }

    @Override
    protected int getItemLayout(int type) {
        return R.layout.nf_view_item_follow_video;
    }

    @Override
    protected void bindItem(int position, BaseViewHolder holder, WrapperModel dataBean) {
        // A null item leaves the recycled row as it was: no text, size or image is set.
        if (dataBean == null) return;
        // The cast assumes every item wraps a FollowVideoBean; any other object type throws
        // ClassCastException here.
        FollowVideoBean videoBean = (FollowVideoBean) dataBean.getObject();
        holder.setText(R.id.video_author_tv, videoBean.getTitle());
        CustomImageView mCoverIcon= (CustomImageView)holder.getView(R.id.video_cover_iv);
        // Only an isVertical value equal to "1" gets the 240dp cover; any other value, null
        // included, gets 120dp, so a vertical cover is twice as tall as a landscape one. Both
        // branches set width and height, so a reused view never keeps the previous row's size.
        if(TextUtils.equals(videoBean.getIsVertical(),"1")){
            mCoverIcon.getLayoutParams().width=coverWidth;
            mCoverIcon.getLayoutParams().height=tallCoverHeight;
        }else{
            mCoverIcon.getLayoutParams().width=coverWidth;
            mCoverIcon.getLayoutParams().height=shortCoverHeight;
        }
        // The URL passes through NetUtil.processUrl before loading, so the raw bean URL is never
        // handed to the loader directly.
        ImageLoader.getInstance().display(mCoverIcon, NetUtil.processUrl(videoBean.getUrl()));
    }

}
