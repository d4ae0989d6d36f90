/*
 * Lists watched rooms as list rows with preview image, live-type icon, room name, streamer
 * nickname and last watch time. getItem and getView both go through getHistoryItem. The last time
 * falls back to HistoryManager's stored value for the room when the bean has none.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.HistoryManager;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.view.view.CustomImageView;

public class LiveHistoryListAdapter extends BaseAdapter {

    private Context context;
    private List<LiveHistoryBean> items;

    @Override
    public Object getItem(int position) {
        // Delegates so callers and getView share the same null and empty handling.
        return getHistoryItem(position);
    }

    public LiveHistoryListAdapter(Context context, List<LiveHistoryBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public LiveHistoryBean getHistoryItem(int i) {
        // Null for a null or empty list; an out-of-range index on a non-empty list throws.
        return items != null && items.size() > 0 ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with no parent, so the layout's root layout_ attributes are not applied.
            view = View.inflate(context, R.layout.history_list_item, null);
        }

        CustomImageView preview_iv = (CustomImageView) ViewHolder.findView(view, R.id.iv_preview);
        ImageView iv_live_type = (ImageView)ViewHolder.findView(view,R.id.iv_live_type);

        TextView tv_room_name = (TextView) ViewHolder.findView(view, R.id.tv_room_name);
        TextView tv_author_name = (TextView) ViewHolder.findView(view, R.id.tv_author_name);
        TextView tv_last_time = (TextView) ViewHolder.findView(view, R.id.tv_last_time);

        // Dereferenced without a check; getHistoryItem returns null only for an empty list, in
        // which case getCount is 0 and getView is not called.
        LiveHistoryBean bean = getHistoryItem(i);

        String isVertical = bean.getIsVertical();
        ImageLoader.getInstance().display(preview_iv, bean.getRoomSrc());

        // The icon shows only for status "1"; vertical "1" picks the mobile icon and anything else
        // the PC icon.
        if("1".equals(bean.getShowStatus())){// 直播中
            iv_live_type.setVisibility(View.VISIBLE);

            if("1".equals(isVertical)){
                iv_live_type.setImageResource(R.drawable.live_type_mobile);
            }else{
                iv_live_type.setImageResource(R.drawable.live_type_pc);
            }
        }else{
            iv_live_type.setVisibility(View.GONE);
        }

        tv_room_name.setText(bean.getRoomName());
        tv_author_name.setText(bean.getNickName());

        String lastTime = bean.getLastTime();
        // An empty or null bean time falls back to HistoryManager's stored time for this room id
        // before formatting.
        tv_last_time.setText(DateUtils.formatTime(TextUtils.isEmpty(lastTime) ? HistoryManager.getInstance().getLastTime(bean.getRoomId()) : lastTime));

        return view;
    }
}
