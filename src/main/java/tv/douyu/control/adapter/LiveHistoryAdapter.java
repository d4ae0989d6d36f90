/*
 * Fills a grid of watched rooms with room name, streamer nickname, last watch time, live-type icon
 * and cover image. When the bean has no last time, the time stored by HistoryManager for that room
 * id is used. The whole bind sits in a try block that ignores any exception, so a row that fails
 * partway keeps the values it had before.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.HistoryManager;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.view.view.CustomImageView;

public class LiveHistoryAdapter extends BaseGridAdapter<LiveHistoryBean> {

    public LiveHistoryAdapter(List<LiveHistoryBean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflating against the parent without attaching applies the layout's root layout
            // params within the grid.
            view = getInflater(parent.getContext()).inflate(
                    R.layout.fragment_histroy_item, parent, false);
        }
        onItemRendered(view, position);
        return view;
    }

    @Override
    public void onItemRendered(View view, int position) {
        try{
            LiveHistoryBean m = getItem(position);

            TextView nameTextView = (TextView) ViewHolder.findView(view,R.id.name_tv);
            CustomImageView coverIv = (CustomImageView) ViewHolder.findView(view,R.id.cover_iv);
            TextView tv_nick = (TextView)ViewHolder.findView(view,R.id.live_nickname);
            TextView tv_last_time = (TextView)ViewHolder.findView(view,R.id.live_last_time);

            nameTextView.setText(m.getRoomName());
            tv_nick.setText(m.getNickName());

            String lastTime = m.getLastTime();
            // An empty or null bean time falls back to HistoryManager's stored time for the room
            // id before formatting.
            tv_last_time.setText(DateUtils.formatTime(TextUtils.isEmpty(lastTime) ? HistoryManager.getInstance().getLastTime(m.getRoomId()) : lastTime));

            ImageView iv_live_type = (ImageView)ViewHolder.findView(view,R.id.iv_live_type);
            String isVertical = m.getIsVertical();
            // The icon shows only when the show status is "1"; any other value hides it.
            if("1".equals(m.getShowStatus())){//直播中
                iv_live_type.setVisibility(View.VISIBLE);

                // A vertical value of "1" picks the mobile icon; anything else picks the PC icon.
                if("1".equals(isVertical)){
                    iv_live_type.setImageResource(R.drawable.live_type_mobile);
                }else{
                    iv_live_type.setImageResource(R.drawable.live_type_pc);
                }
            }else{
                iv_live_type.setVisibility(View.GONE);
            }

            //图片
            ImageLoader.getInstance().display(coverIv, m.getRoomSrc());

        }catch(Exception e){
        }
    }
}
