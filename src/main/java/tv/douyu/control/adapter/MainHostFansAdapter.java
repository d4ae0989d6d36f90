/*
 * Shows ranked host-fan entries, one row per HostFansBean. Each row has an avatar, a live badge,
 * name, category, rank number, fan club name, a weekly value, total fans and a trend arrow.
 * getView caches a ViewHolder in each row's tag, and ButterKnife fills it once when the holder is
 * built. The weekly value uses the trend template when trendMode is set and the intimacy template
 * otherwise. The same list is handed to BaseListAdapter and kept here, and getView reads it
 * directly.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dy.live.utils.CommonUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.HostFansBean;
import tv.douyu.model.bean.MainRankBean;
import tv.douyu.view.view.CustomImageView;

public class MainHostFansAdapter extends BaseListAdapter<HostFansBean> {

    /**
     * Holds the same list reference passed to the superclass, so both see the same entries.
     */
    private List<HostFansBean> hostFans;
    private Activity activity;
    /** 是否是热度榜列表 */
    private boolean trendMode = false;

    public MainHostFansAdapter(List<HostFansBean> hostFans, Activity activity) {
        super(hostFans);
        this.activity = activity;
        this.hostFans = hostFans;
    }

    /**
     * Does not refresh the list by itself; rows bound after this call use the new template.
     */
    public void setTrendMode(boolean trendMode) {
        this.trendMode = trendMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with the parent but without attaching lets the row take its layout params
            // from the list.
            convertView = getInflater(activity).inflate(R.layout.main_host_fans_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HostFansBean hostFansBean = hostFans.get(position);

        ImageLoader.getInstance().display(holder.img_avatar, hostFansBean.getAvatar());

        // Only the exact string "true" shows the badge. getIs_live must be non-null, or equals
        // throws NullPointerException.
        if (hostFansBean.getIs_live().equals("true")) {
            holder.img_on_live.setVisibility(View.VISIBLE);
        } else {
            holder.img_on_live.setVisibility(View.GONE);
        }

        holder.tv_name.setText(hostFansBean.getAnickname());
        holder.tv_sort.setText(hostFansBean.getCatagory());
        // Numbers rows starting at 4: row 0 shows "4" and row 5 shows "9".
        holder.tv_rank.setText(String.valueOf(position + 4));

        holder.tvFansName.setText(hostFansBean.getFans_text());
        if (trendMode) {
            // Both branches format the same parsed week_num and differ only in the string
            // template.
            holder.tvQinmi.setText(activity.getString(R.string.host_fans_trend, CommonUtils.formatNumber(NumberUtils.parseNumber(hostFansBean.getWeek_num()))));
        } else {
            holder.tvQinmi.setText(activity.getString(R.string.host_fans_intimacy, CommonUtils.formatNumber(NumberUtils.parseNumber(hostFansBean.getWeek_num()))));
        }
        holder.tvFansNum.setText(activity.getString(R.string.host_fans_count, CommonUtils.formatNumber(NumberUtils.parseNumber(hostFansBean.getTotlo_fans_num()))));

        //上升or下降
        if (TextUtils.equals(MainRankBean.STATUS_UP, hostFansBean.getStatu())) {
            // STATUS_UP shows the up icon and STATUS_DOWN the down icon. Any other status, null
            // included, falls through to the balance icon.
            holder.img_updown.setImageResource(R.drawable.icon_main_rank_up);
        } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, hostFansBean.getStatu())) {
            holder.img_updown.setImageResource(R.drawable.icon_main_rank_down);
        } else {
            holder.img_updown.setImageResource(R.drawable.icon_main_rank_balance);
        }

        return convertView;
    }

    /**
     * The fields are package-private so that MainHostFansAdapter$ViewHolder$$ViewInjector in the
     * same package can assign them.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_rank)
        TextView tv_rank;

        @InjectView(R.id.img_avatar)
        CustomImageView img_avatar;

        @InjectView(R.id.tv_name)
        TextView tv_name;

        @InjectView(R.id.tv_sort)
        TextView tv_sort;

        @InjectView(R.id.img_on_live)
        ImageView img_on_live;

        @InjectView(R.id.img_updown)
        ImageView img_updown;

        @InjectView(R.id.tv_fans_name)
        TextView tvFansName;

        @InjectView(R.id.tv_qinmi)
        TextView tvQinmi;

        @InjectView(R.id.tv_fans_conut)
        TextView tvFansNum;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
