/*
 * Lists recommended games with title, description and icon, and shows either a download button or
 * a downloaded label on each row. getView picks the state from the bean's downloaded flag, or by
 * checking whether the package named by its Android id is installed. The caller's click listener,
 * set through setClickListener, is attached only to download buttons, which carry their row
 * position as a tag.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.model.bean.RecommendBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 游戏推荐界面listView适配器(显示可玩游戏推荐)
 */
public class RecommendAdapter extends BaseListAdapter<RecommendBean> {

    /**
     * Stays null until setClickListener is called; download buttons bound before then get no
     * listener.
     */
    private View.OnClickListener clickListener = null;

    public RecommendAdapter(List<RecommendBean> items) {
        super(items);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }





    /**
     * Treats the package as installed exactly when the platform can create a context for it; any
     * exception, such as the package not being found, yields false.
     */
    private boolean isAppInstalled(Context context, String uri) {
        boolean installed = false;
        try {
            context.createPackageContext(uri, Context.CONTEXT_IGNORE_SECURITY);
            installed = true;
        } catch (Exception e) {
            // 包不存在，视为未安装
        }
        return installed;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        if (v == null)
            v = getInflater(viewGroup.getContext()).inflate(R.layout.recommend_item, viewGroup, false);

        // With an empty list the inflated row is returned unfilled.
        if (getCount() >= 1) {
            RecommendBean item = getItem(i);
            CustomImageView icon = (CustomImageView) v.findViewById(R.id.recommend_icon);
            TextView title = (TextView) v.findViewById(R.id.recommend_title);
            TextView desc = (TextView) v.findViewById(R.id.recommend_desc);
            TextView btn = (TextView) v.findViewById(R.id.recommend_download);
            TextView downloaded = (TextView) v.findViewById(R.id.recommend_downloaded);

            title.setText(item.getTitle());
            desc.setText(item.getDepict());
            // The downloaded flag is checked first, so the package lookup runs only for items not
            // yet marked downloaded.
            if (item.isDownloaded() || isAppInstalled(viewGroup.getContext(), item.getAndroid_id())) {
                btn.setVisibility(View.GONE);
                downloaded.setVisibility(View.VISIBLE);
                btn.setOnClickListener(null);
            } else {
                // The position tag lets the one shared listener tell which item's button was
                // pressed.
                btn.setTag(i);
                btn.setVisibility(View.VISIBLE);
                downloaded.setVisibility(View.GONE);
                btn.setOnClickListener(clickListener);
            }
            // Icon names are relative, so the upload host and the mob_game folder are prepended.
            ImageLoader.getInstance().display(icon, APIHelper.UPLOAD_HOST + "/upload/mob_game/" + item.getIcon());
        }
        return v;
    }
}
