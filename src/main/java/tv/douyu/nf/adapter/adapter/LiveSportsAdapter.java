/*
 * Binds sports live-list rows: each WrapperModel's type code selects a layout through
 * getItemLayout, and bindItem uses that same mapping to fill room cards. Type 10 rows get the
 * title layout and no data binding; every other type is treated as a Room.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;

public class LiveSportsAdapter extends BaseAdapter<WrapperModel> {
    public LiveSportsAdapter(List<WrapperModel> data) {
        super(data);
    }

    @Override
    protected void bindEmpty(BaseViewHolder holder, int position) {
    }

    @Override
    protected int getItemLayout(int position) {
        // The argument here is a row type code, since bindItem passes wrapper.getType(); only code
        // 10 maps to the title layout.
        switch (position) {
            case 10:
                return R.layout.nf_view_item_live_title;
            default:
                return R.layout.nf_view_item_room;
        }
    }

    @Override
    protected void bindItem(int position, BaseViewHolder holder, WrapperModel wrapper) {
        switch (getItemLayout(wrapper.getType())) {
            case R.layout.nf_view_item_room:
                Room room = (Room) wrapper.getObject();
                // Counts above 10000 are passed as a fraction to the nf_online_num resource, e.g.
                // 25000 gives 2.5; a count of exactly 10000 still shows as plain "10000".
                holder.setText(R.id.online, room.getOnline() > 10000 ? holder.getContext().getResources().getString(R.string.nf_online_num, room.getOnline() / 10000d) : (room.getOnline() + ""));
                holder.setText(R.id.author, room.getNickname());
                holder.setText(R.id.room_name, room.getRoom_name());

                ImageLoader.getInstance().display(holder.getView(R.id.preview), NetUtil.formatUrl(room.getRoom_src()));

                // Only getIsVertical() == 1 shows the mobile flag; the else branch hides it again
                // so a reused view does not keep an earlier flag.
                if (room.getIsVertical() == 1) {
                    holder.setVisible(R.id.mobile_flag, true);
                } else {
                    holder.setVisible(R.id.mobile_flag, false);
                }
                break;
            default:
                break;
        }

    }
}
