/*
 * Binds recommended videos into rows that show a title and a cover image, keeping no per-row
 * state.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.VodRecomBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class VodRecomAdapter extends BaseAdapter<VodRecomBean> {
    public VodRecomAdapter(List<VodRecomBean> data) {
        super(R.layout.item_recom_vod, data);
    }

    @Override
    protected void onBindHolder(BaseViewHolder holder, int position) {

    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected void convert(int position, BaseViewHolder h, VodRecomBean bean) {
        // The title is hidden when empty and set visible again otherwise, because a recycled row
        // may arrive with it hidden.
        if (TextUtils.isEmpty(bean.getVideoTitle())) {
            h.getView(com.evmeto.bridge.R.id.title).setVisibility(View.GONE);
        }else{
            h.setText(com.evmeto.bridge.R.id.title, bean.getVideoTitle());
            h.getView(com.evmeto.bridge.R.id.title).setVisibility(View.VISIBLE);
        }
        // The cover path goes through NetUtil.toImageUrl before the image is loaded.
        ImageLoader.getInstance().display((ImageView)h.getView(R.id.preview_iv), NetUtil.toImageUrl(bean.getVideoCover()));
    }
}
