package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;

/**
 * The outdoor list for categories streamed from phones held upright: the same rows as
 * HomeOutdoorAdapter, but each cover is the room's vertical cover (the normal one when it has
 * none), drawn square.
 */
public class HomeMobileOutdoorAdapter extends HomeOutdoorAdapter {

    public HomeMobileOutdoorAdapter(List<AdvertiseBean> advertiseList, List<LiveBean> liveList, Activity activity) {
        super(advertiseList, liveList, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (getItemViewType(position) == typeRoom) {
            bindVerticalCover(view, R.id.preview_iv, position * 2 - 2);
            if (position * 2 <= liveList.size()) {
                bindVerticalCover(view, R.id.preview_iv_second, position * 2 - 1);
            }
        }
        return view;
    }

    private void bindVerticalCover(View view, int coverId, int index) {
        LiveBean live = liveList.get(index);
        ImageView cover = ViewHolder.get(view, coverId);
        cover.getLayoutParams().height = cover.getLayoutParams().width;
        String src = TextUtils.isEmpty(live.getVertical_src()) ? live.getSrc() : live.getVertical_src();
        ImageLoader.getInstance().display(cover, src);
    }
}
