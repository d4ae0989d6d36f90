/*
 * Lays out live rooms in a two-column grid and binds each cell from a LiveBean. The constructor
 * works out the padding and a square cell size from the screen width. getView sets
 * column-dependent padding and then calls onItemRendered. onItemRendered fills the nick, city,
 * viewer count, vertical preview image and hot badge.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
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

public class MobileLiveGridAdapter extends BaseGridAdapter<LiveBean> {

    private ImageView imageView;
    private int itemWidth, itemHeight, itemSize, padding;

    public MobileLiveGridAdapter(List<LiveBean> list, Context context) {
        super(list);
        padding = DisPlayUtil.dip2px(context, 2.5f);
        int pad = DisPlayUtil.dip2px(context, 10);
        int width = DisPlayUtil.getScreenWidth(context);
        // Half of the screen width left after a 10dp margin and two padding widths. With a 1080 px
        // screen, pad 30 px and padding 8 px, this is (1080 - 30 - 16) / 2 = 517.
        itemSize = (int) ((width - pad - padding * 2) / 2.0f);
        itemWidth = itemSize;
        itemHeight = itemSize;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view = v;
        if (view == null)
            view = View.inflate(parent.getContext(), R.layout.view_reco_mobile_room_item, null);
        // Even positions are the left column and get double padding on the left. Odd positions get
        // it on the right, which keeps a single padding gap between the two columns. Both columns
        // get four times the padding on top.
        if (position % 2 == 0) {
            view.setPadding(padding * 2, padding * 4, padding, 0);
        } else {
            view.setPadding(padding, padding * 4, padding * 2, 0);
        }
        onItemRendered(view, position);
        return view;
    }

    private void applySize(ImageView imageView) {
        imageView.getLayoutParams().width = itemWidth;
        imageView.getLayoutParams().height = itemHeight;
    }


    @Override
    public void onItemRendered(View view, int position) {
        LiveBean roombean = getItem(position);
        // A null item leaves the cell untouched, so a recycled cell keeps its previous content.
        if (roombean != null) {
            TextView author = (TextView) ViewHolder.findView(view, R.id.author);
            TextView city = (TextView) ViewHolder.findView(view, R.id.city_txt);
            TextView online = (TextView) ViewHolder.findView(view, R.id.online);
            CustomImageView previewImg = (CustomImageView) ViewHolder.findView(view, R.id.preview_iv);
            ImageView img_hot = (ImageView) ViewHolder.findView(view, R.id.iv_hot);
            author.setText(roombean.getNick());
            online.setText(roombean.getOnline());
            city.setText(roombean.getAnchor_city());
            // Counts above 10000 are shown in units of ten thousand with one decimal place: 123456
            // becomes "12.3" followed by the unit string. Smaller counts are shown as received.
            if (NumberUtils.parseCount(roombean.getOnline()) > 10000) {
                online.setText(String.format("%2.1f", NumberUtils.parseCount(roombean.getOnline()) / 10000.0)
                        + SoraApplication.getInstance().getString(R.string.unit_ten_thousand));
            } else {
                online.setText(roombean.getOnline());
            }
            ImageLoader.getInstance().display(previewImg, roombean.getVertical_src());

            // Only a show_type of "1" shows the hot icon; every other value hides it.
            if (TextUtils.equals(roombean.getShow_type(), "1")) {
                img_hot.setVisibility(View.VISIBLE);
            } else {
                img_hot.setVisibility(View.GONE);
            }
        }

    }
}
