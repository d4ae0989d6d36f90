/*
 * Extends the shared MZ adapter wrapper with a second-level live room card. Type 10040 maps to its
 * own layout and every other type goes to the parent. bindItem lets the parent bind first and then
 * fills the card when the layout matches. The card shows the cover, online count, host name and
 * room name, picks one badge, sets margins by position parity, and opens the player on tap.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.view.CustomImageView;

/**
 * 二级menu列表适配器
 */
public class SecondLevelCategoryAdapter extends MZBaseAdapterWrapper {

    /**
     * Pixel margin read once from application resources at construction and applied to one side of
     * each card.
     */
    private final int spacing;

    public SecondLevelCategoryAdapter(List<WrapperModel> list) {
        super(list);
        spacing = SoraApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.home_live_room_space);
    }


    @Override
    protected int getItemLayout(int itemType) {
        int layoutId;
        switch (itemType) {
            case 10040: // live room item
                layoutId = R.layout.nf_live_second_live_room;
                break;
            default:
                layoutId = super.getItemLayout(itemType);
                break;
        }
        return layoutId;
    }


    @Override
    protected void bindItem(int position, BaseViewHolder holder, WrapperModel bean) {
        // The parent binds first, so this method only adds to what the wrapper has already bound.
        super.bindItem(position, holder, bean);

        switch (getItemLayout(bean.getType())) {
            case R.layout.nf_live_second_live_room:
                bindCateTitle(position, holder, bean);
                break;

        }
    }

    private void bindCateTitle(int position, BaseViewHolder holder, final WrapperModel bean) {
        // Does nothing unless the wrapped object is a Room, so any other payload leaves the card
        // as the parent bound it.
        if (bean != null && bean.getObject() instanceof Room) {
            applyItemSpacing(position, holder);
            final Room room = (Room) bean.getObject();
            ImageView iconImageView = holder.getView(R.id.live_room_cover);
            ImageLoader.getInstance().display(iconImageView, NetUtil.formatUrl(room.getRoom_src()));
            // Counts above 10000 go to the nf_online_num string in units of ten thousand, so 25000
            // becomes 2.5; a count of exactly 10000 or less is shown as the raw number.
            holder.setText(R.id.live_online_num, room.getOnline() > 10000 ? holder.getConvertView().getResources().getString(R.string.nf_online_num, room.getOnline() / 10000.00) : "" + room.getOnline());
            holder.setText(R.id.live_user_name, room.getNickname());
            holder.setText(R.id.live_room_name, room.getRoom_name());
            // Badge priority: a noble recommendation of "1" hides the other two badges; otherwise
            // an icon URL shows the logo; otherwise the portrait flag follows getIsVertical() ==
            // 1. Each path sets all three badges because holders are reused.
            if (TextUtils.equals(room.getIsNobleRec(), "1")) {
                holder.setVisible(R.id.live_room_mobile_flag, false);
                holder.setVisible(R.id.live_room_emperor_recommendation, true);
                holder.setVisible(R.id.live_room_logo, false);
            } else {
                holder.setVisible(R.id.live_room_emperor_recommendation, false);
                if (!TextUtils.isEmpty(room.getIcon_url())) {
                    CustomImageView iconCImageView = holder.getView(R.id.live_room_logo);
                    ImageLoader.getInstance().display(iconCImageView, NetUtil.formatUrl(room.getIcon_url()));
                    holder.setVisible(R.id.live_room_logo, true);
                    holder.setVisible(R.id.live_room_mobile_flag, false);
                } else {
                    holder.setVisible(R.id.live_room_logo, false);
                    if (room.getIsVertical() == 1) {//是否为竖屏
                        holder.setVisible(R.id.live_room_mobile_flag, true);
                    } else {
                        holder.setVisible(R.id.live_room_mobile_flag, false);
                    }
                }
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The room captured at bind time is converted only when tapped; nothing starts
                    // if the conversion returns null or the context is not an Activity.
                    LiveBean liveBean = DataConvert.convertRoomToLiveBean(room);
                    if (liveBean != null && mContext instanceof Activity) {
                        liveBean.startPlayActivity((Activity) mContext);
                    }
                }
            });
        }
    }

    private void applyItemSpacing(int position, BaseViewHolder holder) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
        // Parity bit test: position 0 gets spacing as its right margin and position 1 as its left,
        // so each even/odd pair carries the gap on the sides facing each other. The opposite
        // margin is zeroed because holders are reused.
        if ((position & 1) == 0) {//0或者偶数
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = spacing;
        } else {//奇数
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = spacing;
        }
    }
}
