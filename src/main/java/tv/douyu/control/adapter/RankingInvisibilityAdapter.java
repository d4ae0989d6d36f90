/*
 * Lists rooms as rows with owner avatar, nickname and room number, plus an edit mode in which each
 * row shows a checkbox mirroring the bean's checked flag. The checked state lives on the RoomBean2
 * objects themselves: getCheckedCount, isAllChecked and getCheckedItems scan items, and selectAll
 * and deselectAll write every bean and then redraw. setEditMode flips the mode and redraws.
 * getView animates a row only when its checkbox visibility disagrees with the current mode, so the
 * slide plays on the first bind after a switch.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.RoomBean2;
import tv.douyu.view.helper.PersonalLetterAnim;
import tv.douyu.view.view.CustomImageView;

public class RankingInvisibilityAdapter extends BaseListAdapter<RoomBean2> {
    private Context context;
    private PersonalLetterAnim letterAnim;
    private boolean inEditMode;

    /**
     * Horizontal slide distance, converted from dp to pixels each time an animation is built.
     */
    private static final int ANIM_OFFSET_DP = 50;

    public RankingInvisibilityAdapter(Context context, List<RoomBean2> listView) {
        super(listView);
        this.context = context;
        this.letterAnim = new PersonalLetterAnim(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(
                    R.layout.adapter_ranking_invisibility_item, parent, false);
        }

        final RoomBean2 bean = getItem(position);

        View itemView = ViewHolder.findView(convertView, R.id.item_view);
        CheckBox checkBox = (CheckBox) ViewHolder.findView(convertView, R.id.check_box);
        CustomImageView imgAvatar = (CustomImageView) ViewHolder.findView(convertView,
                com.evmeto.bridge.R.id.iv_avatar);
        TextView tvName = (TextView) ViewHolder.findView(convertView, R.id.tv_room_name);
        TextView tvRoomId = (TextView) ViewHolder.findView(convertView, R.id.tv_room_id);

        tvName.setText(bean.getNickname());
        tvRoomId.setText("房间号：" + bean.getRoomId());
        ImageLoader.getInstance().display(imgAvatar, bean.getOwnerAvatar());

        // A GONE checkbox while in edit mode means this row was last drawn outside edit mode. The
        // checkbox then gets the slide-in animation and the row the slide animation, both built
        // with an offset of minus 50 dp.
        if (inEditMode) {
            if (checkBox.getVisibility() == View.GONE) {
                checkBox.setAnimation(letterAnim.slideInFromOffset(-DisPlayUtil.dip2px(context,
                        ANIM_OFFSET_DP)));
                itemView.setAnimation(letterAnim.slideBy(-DisPlayUtil.dip2px(context,
                        ANIM_OFFSET_DP)));
            }
            checkBox.setVisibility(View.VISIBLE);
            // The checkbox only reflects bean.isChecked(); no listener is attached to it here.
            checkBox.setChecked(bean.isChecked());
        } else {
            // The reverse case: a still-visible checkbox after leaving edit mode gets the
            // slide-out animation, and the row slides back by plus 50 dp.
            if (checkBox.getVisibility() == View.VISIBLE) {
                checkBox.setAnimation(letterAnim.slideOutTo(-DisPlayUtil
                        .dip2px(context, ANIM_OFFSET_DP)));
                itemView.setAnimation(letterAnim.slideBy(DisPlayUtil
                        .dip2px(context, ANIM_OFFSET_DP)));
            }
            // Leaving edit mode clears only the checkbox display; the beans' checked flags keep
            // their values.
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return inEditMode;
    }

    public int getCheckedCount() {
        int checkedCount = 0;
        // A null or empty list gives 0.
        if (items != null && items.size() > 0) {
            for (RoomBean2 roomBean : items) {
                checkedCount = roomBean.isChecked() ? checkedCount + 1 : checkedCount;
            }
        }
        return checkedCount;
    }

    /**
     * Returns false for a null or empty list, so zero rooms never count as all checked; otherwise
     * it stops at the first unchecked bean.
     */
    public boolean isAllChecked() {
        if (items != null && items.size() > 0) {
            for (RoomBean2 roomBean : items) {
                if (!roomBean.isChecked()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Redraws only when there is at least one item; an empty list is left untouched.
     */
    public void selectAll() {
        if (items != null && items.size() > 0) {
            for (RoomBean2 roomBean : items) {
                roomBean.setChecked(true);
            }
            notifyDataSetChanged();
        }
    }

    public void deselectAll() {
        if (items != null && items.size() > 0) {
            for (RoomBean2 roomBean : items) {
                roomBean.setChecked(false);
            }
            notifyDataSetChanged();
        }
    }

    public List<RoomBean2> getCheckedItems() {
        List<RoomBean2> roomList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (RoomBean2 roomBean : items) {
                if (roomBean.isChecked()) {
                    roomList.add(roomBean);
                }
            }
        }
        return roomList;
    }

    /**
     * checkAll, clearChecked and getCheckedList are aliases that delegate to selectAll,
     * deselectAll and getCheckedItems.
     */
    public void checkAll() {
        selectAll();
    }

    public void clearChecked() {
        deselectAll();
    }

    public List<RoomBean2> getCheckedList() {
        return getCheckedItems();
    }
}
