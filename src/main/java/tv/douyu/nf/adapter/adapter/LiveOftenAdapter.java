/*
 * Shows each BtViewPagerModel as a title over a cover image in one fixed layout, with every item's
 * height set to a third of the screen width.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.BtViewPagerModel;

public class LiveOftenAdapter extends BaseAdapter<BtViewPagerModel> {
    private int itemWidth = 0;

    public LiveOftenAdapter(Context context, List<BtViewPagerModel> dataList) {
        super(R.layout.nf_view_item_live_often_game, dataList);
        // The screen width is read once here, so later width changes, such as rotation, do not
        // resize items.
        itemWidth = ViewUtil.getScreenWidth(context);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {
    }

    @Override
    protected int getLayoutId(int type) {
        return 0;
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, BtViewPagerModel model) {
        holder.setText(R.id.name_txt, model.getTitle());
        ImageLoader.getInstance().display((ImageView) holder.getView(R.id.cover_img), NetUtil.formatUrl(model.getPic_url()));
        // For example, a screen 1080 pixels wide gives items 360 pixels high; integer division
        // drops any remainder.
        holder.getConvertView().getLayoutParams().height = itemWidth / 3;
    }
}
