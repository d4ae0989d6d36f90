/*
 * Lays out nearby mobile rooms in a two-column grid, reusing the live-room cell layout. The
 * constructor derives padding and a square cell size from the screen width. getView applies
 * column-dependent padding before onItemRendered binds a LiveBean. In each cell the viewer-count
 * slot shows the formatted distance instead, and its icon becomes the nearby icon.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

public class MobileNearGridAdapter extends BaseGridAdapter<LiveBean> {

    private int itemWidth, itemHeight, itemSize, padding;

    public MobileNearGridAdapter(List<LiveBean> list, Context context) {
        super(list);
        padding = DisPlayUtil.dip2px(context, 2.5f);
        int pad = DisPlayUtil.dip2px(context, 10);
        int width = DisPlayUtil.getScreenWidth(context);
        // With a 1080 px screen, a 30 px margin and 8 px padding, each cell is (1080 - 30 - 16) /
        // 2 = 517 px.
        itemSize = (int) ((width - pad - padding * 2) / 2.0f);
        itemWidth = itemSize;
        itemHeight = itemSize;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view = v;
        if (view == null)
            view = View.inflate(parent.getContext(), R.layout.view_reco_mobile_room_item, null);
        // Even positions are the left column and get doubled left padding; odd positions get
        // doubled right padding. Both get four times the padding on top.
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
        LiveBean nearbean = getItem(position);
        // A null item leaves the cell unchanged.
        if (nearbean != null) {
            TextView author = (TextView) ViewHolder.findView(view, R.id.author);
            TextView city = (TextView) ViewHolder.findView(view, R.id.city_txt);
            TextView online = (TextView) ViewHolder.findView(view, R.id.online);
            ImageView nearIcon = (ImageView) ViewHolder.findView(view, R.id.iv_online);
            CustomImageView previewImg = (CustomImageView) ViewHolder.findView(view, R.id.preview_iv);
            author.setText(nearbean.getNick());
            // The online text view holds the formatted distance, not a viewer count.
            online.setText(NumberUtils.formatDistance(nearbean.getDistance()));
            // The icon is replaced on every bind, so a recycled cell always shows the nearby icon.
            nearIcon.setImageResource(R.drawable.icon_near);
            city.setText(nearbean.getAnchor_city());
            ImageLoader.getInstance().display(previewImg, nearbean.getVertical_src());
        }


    }
}
