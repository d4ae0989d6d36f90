/*
 * Renders each vertical live stream in a two-column grid cell. getView reuses or inflates the cell
 * layout and hands it to onItemRendered, which fills nickname, city and viewer count from a
 * LiveBean, sizes the preview as a square and loads the vertical cover. The square side comes from
 * the screen width, so every cell gets the same size whatever image it loads.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 竖屏直播使用适配器
 */

public class RecoMobileLiveGridAdapter extends BaseGridAdapter<LiveBean> {

    public RecoMobileLiveGridAdapter(List<LiveBean> items) {
        super(items);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) view = View.inflate(viewGroup.getContext(), R.layout.view_reco_mobile_room_item, null);
        onItemRendered(view, i);
        return view;
    }

    /**
     * A null item leaves the recycled view showing whatever it held before.
     */
    @Override
    public void onItemRendered(View view, int position) {
        LiveBean liveBean = getItem(position);

        if (liveBean != null) {
            TextView authorTxt = ViewHolder.findView(view, R.id.author);
            TextView onlineTxt = ViewHolder.findView(view, R.id.online);
            TextView cityTxt = ViewHolder.findView(view, R.id.city_txt);
            CustomImageView previewIv = ViewHolder.findView(view, R.id.preview_iv);

            authorTxt.setText(liveBean.getNick());
            onlineTxt.setText(liveBean.getOnline());
            cityTxt.setText(liveBean.getAnchor_city());
            // Counts above 10000 are shown in units of ten thousand with one decimal, e.g.
            // "123456" gives 12.3456, formatted as "12.3" plus the unit string; 10000 or less
            // keeps the raw text.
            if (NumberUtils.parseNumber(liveBean.getOnline()) > 10000) {
                onlineTxt.setText(String.format("%2.1f", NumberUtils.parseNumber(liveBean.getOnline()) / 10000.0) + SoraApplication.getInstance().getString(R.string.unit_ten_thousand));
            } else {
                onlineTxt.setText(liveBean.getOnline());
            }

            sizeImageSquare(previewIv);
            ImageLoader.getInstance().display(previewIv, liveBean.getVertical_src());
        }

    }

    /**
     * 设置图片尺寸：正方形
     *
     * @param iv 图片控件
     */
    private void sizeImageSquare(ImageView iv) {
        float horizontal_padding = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        int totalWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
        // Three spacings (both outer edges and the gap) are removed before halving, e.g. a 1080 px
        // screen with 15.5 px spacing gives 1033.5, truncated to 1033, then integer-halved to 516.
        int imageWidth = (int) (totalWidth - horizontal_padding * 3) / 2;
        iv.getLayoutParams().width  =  imageWidth;
        iv.getLayoutParams().height =  imageWidth;
    }

}
