/*
 * Shows chosen categories through the shared BaseAdapter with the item_selected_category layout.
 * Each item gets its name, plus its icon URL passed through NetUtil.formatUrl before loading.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.SecondCategory;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class SelectedCatrgoryAdapter extends BaseAdapter<SecondCategory> {

    public SelectedCatrgoryAdapter(List<SecondCategory> datas) {
        super(R.layout.item_selected_category, datas);
    }

    @Override
    protected void bindItemView(BaseViewHolder helper, int position) {

    }


    @Override
    protected int getItemType(int position) {
        // Every position reports view type 0, so all items share one layout.
        return 0;
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, SecondCategory item) {
        // Receives the item for the position directly; the name fills item_text.
        helper.setText(R.id.item_text, item.getName());
        ImageView imageView = helper.getView(R.id.item_image);
        ImageLoader.getInstance().display(imageView, NetUtil.formatUrl(item.getCateIcon()));
    }
}
