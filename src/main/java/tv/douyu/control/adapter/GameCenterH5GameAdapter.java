/*
 * Fills list rows with H5 game entries, showing a catalogue label, an icon, a title, a promotion
 * line and a rating. getView inflates a layout only when there is no recycled view, then hands it
 * to bindView, which looks the item up again by position. Tapping a row's button first notifies
 * the optional ClickGameCallBack with the position, then opens the game page built by
 * AdWebBean.newInstance(item, false).
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.H5GameBean;
import tv.douyu.view.activity.webview.H5GameWebActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * 游戏中心h5游戏适配器
 */

public class GameCenterH5GameAdapter extends BaseListAdapter<H5GameBean.H5GameInfo> {
    /**
     * Used by the click handlers to start the game web activity.
     */
    private Context context;

    public GameCenterH5GameAdapter(Context context, List<H5GameBean.H5GameInfo> items) {
        super(items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final H5GameBean.H5GameInfo item = getItem(position);

        if (convertView == null) {
            LayoutInflater inflater = getInflater(parent.getContext());
            convertView = inflater.inflate(R.layout.view_item_game_center_h5, parent, false);
        }
        bindView(convertView, position);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Optional and null by default; without it, a tap still opens the game page.
     */
    private ClickGameCallBack clickGameCallBack;

    public void setClickGameCallBack(ClickGameCallBack clickGameCallBack) {
        this.clickGameCallBack = clickGameCallBack;
    }

    public interface ClickGameCallBack {
        void onGameClick(int position);
    }

    public void bindView(View view, final int position) {
        final H5GameBean.H5GameInfo item = getItem(position);
        if (item != null) {
            TextView catalogue = (TextView) ViewHolder.findView(view, R.id.catalogue);
            CustomImageView icon = (CustomImageView) ViewHolder.findView(view, R.id.icon_game);
            TextView name = (TextView) ViewHolder.findView(view, R.id.game_name);
            TextView content = (TextView) ViewHolder.findView(view, R.id.game_content);

            LinearLayout btnDownView = (LinearLayout) ViewHolder.findView(view, R.id.btn_down_view);
            RatingBar ratingBar = (RatingBar) ViewHolder.findView(view, R.id.ratingBar);

            btnDownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before the page opens and gets only the position, not the
                    // item.
                    if (clickGameCallBack != null) {
                        clickGameCallBack.onGameClick(position);
                    }
                    H5GameWebActivity.start(context, AdWebBean.newInstance(item, false));
                }
            });

            // A null or empty catalogue hides the label, so recycled rows do not show a stale
            // catalogue.
            if (TextUtils.isEmpty(item.getCatalogue()))
                catalogue.setVisibility(View.GONE);
            else {
                catalogue.setVisibility(View.VISIBLE);
                catalogue.setText(item.getCatalogue());
            }
            ImageLoader.getInstance().display(icon, item.getIconSmall());
            name.setText(item.getTitle());
            content.setText(item.getPromotion());
            // Only all-digit scores are converted, and anything else shows 0. The pattern "[0-9]*"
            // also matches an empty string, and a null score shows 0 without reaching the matcher.
            ratingBar.setProgress(item.getScore() != null && isNumeric(item.getScore()) ? NumberUtils.toInt(item.getScore()) : 0);
        }
    }

    public boolean isNumeric(String str) {
        // matches() tests the whole string, so "85" passes while "8.5" and "-1" fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
}
