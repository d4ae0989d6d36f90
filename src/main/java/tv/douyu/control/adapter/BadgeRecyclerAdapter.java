/*
 * Shows one page of a paged grid of fan badges inside a BadgeGridViewGallery and keeps a
 * single-choice selection across all pages. Each adapter instance covers one page. A row position
 * becomes an index into the full badge list by adding pageItemCount times pageIndex, and the
 * selection map, the gallery's defaultIndex and the listener all use that global index. A tap on
 * an owned, unselected badge runs the gallery's clear calls, reports the index to the listener,
 * then marks it here and redraws. Unowned badges only raise a toast and may offer a first-recharge
 * link.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.BadgeGridViewGallery;

public class BadgeRecyclerAdapter extends android.support.v7.widget.RecyclerView.Adapter {
    private Context context;
    private List<BadgeBean> badges;
    /**
     * Size of the whole badge list across all pages, fixed at construction; setBadges does not
     * update it.
     */
    private int totalCount;
    private int columnCount;
    private int pageIndex;
    private int pageItemCount;
    private BadgeGridViewGallery gallery;
    private OnItemSelectedListener listener;
    /**
     * Selection flag per global badge index, keyed 0 to totalCount-1 by initSelectionMap; lookups
     * unbox the value, so any index outside that range would throw.
     */
    private Map<Integer, Boolean> selectionMap = new HashMap<>();
    /**
     * Room id of the hosting player activity, left empty when the context is neither player;
     * compared with each badge's rid to show the current-room label.
     */
    private String currentRoomRid = "";
    private int selectedIndex = -1;

    /**
     * The list is used as passed, not copied, and is assumed to hold BadgeBean items; the gallery
     * must already know its selected index, because initSelectionMap reads it here.
     */
    public BadgeRecyclerAdapter(Context context, List<?> badges, int pageIndex, int pageItemCount, int columnCount, BadgeGridViewGallery gallery) {
        this.context = context;
        this.gallery = gallery;
        this.context = context;
        this.pageIndex = pageIndex;
        this.pageItemCount = pageItemCount;
        this.badges = new ArrayList<>();
        totalCount = badges.size();
        this.columnCount = columnCount;
        this.badges = (List<BadgeBean>) badges;
        initSelectionMap();
        if (context instanceof PlayerActivity) {
            currentRoomRid = ((PlayerActivity) context).getRoomId();
        } else if (context instanceof MobilePlayerActivity) {
            currentRoomRid = ((MobilePlayerActivity) context).getRoomId();
        }
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_badge_item, parent, false);
        return new ViewHolder(view);
    }


    public void bindItem(ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    @Override
    public int getItemCount() {
        // Full pages hold pageItemCount items, and the page whose index equals totalCount /
        // pageItemCount holds the remainder. With 10 badges and 4 per page, max is 2, so pages 0
        // and 1 show 4 and page 2 shows 10 - 8 = 2.
        int max = totalCount / pageItemCount;
        return pageIndex == max ? totalCount - pageItemCount * pageIndex : pageItemCount;
    }


    /**
     * Only the gallery's current selected index is marked true, and every other index from 0 to
     * totalCount-1 gets false, so the map has an entry for each badge.
     */
    public void initSelectionMap() {
        for (int i = 0; i < totalCount; i++) {
            if (i == gallery.getSelectIndex()) {
                selectionMap.put(i, true);
            } else {
                selectionMap.put(i, false);
            }
        }
    }

    /**
     * True when at least one badge index is flagged; each entry is logged on the way.
     */
    public boolean hasSelection() {
        boolean hasSeleted = false;

        for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
            MasterLog.c("MAPMAP", "KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
            if (selectionMap.get(entry.getKey())) {
                hasSeleted = true;
            }
        }
        return hasSeleted;
    }

    /**
     * Sent as s_type with the first-recharge click event.
     */
    String dotType = "0";

    public void setDotType(String dotType) {
        this.dotType = dotType;
    }


    private void bindItemView(ViewHolder holder, int position) {
        // Turns the row position into an index in the full list; with 8 per page, page 1 row 3
        // reads badge 11.
        final BadgeBean badge = badges.get(pageItemCount * pageIndex + position);
        if (badge == null) return;
        if ("-1000".equals(badge.getRid())) {//补齐是"空粉丝牌"
            // INVISIBLE rather than GONE keeps the placeholder's grid cell, so the other cells do
            // not shift.
            holder.badgeContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.badgeContainer.setVisibility(View.VISIBLE);
            if (TextUtils.equals(currentRoomRid, badge.getRid())) {
                holder.currentRoomLabel.setVisibility(View.VISIBLE);
            } else {
                holder.currentRoomLabel.setVisibility(View.INVISIBLE);
            }
            holder.growth.setText(badge.getAfim());
            if (context instanceof AbsPlayerActivity) {
                // In a player activity with doubleExpActive set, the fans_day_simple text is
                // appended after the max value.
                holder.maxGrowth.setText("/" + badge.getMafim() + (((AbsPlayerActivity) context).doubleExpActive ? context.getString(R.string.fans_day_simple) : ""));
            } else {
                holder.maxGrowth.setText("/" + badge.getMafim());
            }
            if (!TextUtils.isEmpty(badge.getNfim())) {

                String levelPrefix = "LV" + badge.getBl();
                // Only the first characters, as many as "LV" plus the level, are coloured orange,
                // so the growth_left_level format must begin with that prefix.
                String adjustableTxt = String.format(context.getString(R.string.growth_left_level), badge.getBl(), badge.getFim(), badge.getNfim());
                SpannableString colorText = new SpannableString(adjustableTxt);
                colorText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_orange)), 0, levelPrefix.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.growthLeft.setText(colorText);

            } else {
                // Cleared so a recycled holder does not keep the previous badge's text.
                holder.growthLeft.setText("");
            }
            // The adorning icon marks the badge whose global index equals the gallery's
            // defaultIndex.
            holder.adorningIcon.setVisibility(pageItemCount * pageIndex + position == gallery.defaultIndex ? View.VISIBLE : View.GONE);
            MasterLog.g("badgedev-", "holder.adorningIcon.Visibility : " + (holder.adorningIcon.getVisibility() == View.VISIBLE));
            MasterLog.g("badgedev-", "pageItemCount * index + position : " + (pageItemCount * pageIndex + position));
            MasterLog.g("badgedev-", "adornPosition : " + gallery.defaultIndex);
            // Owned badges show their levelled metal and growth rows; unowned ones show the
            // default level-1 metal and a label instead.
            if (badge.isOwned()) {
                holder.badgeBg.setImageDrawable(FansMetalManager.getInstance().getFansMetal(context, badge.getRid(), badge.getBnn(), badge.getBl()));
                holder.notOwnedLabel.setVisibility(View.GONE);
                holder.growthContainer.setVisibility(View.VISIBLE);
                holder.growthLeft.setVisibility(View.VISIBLE);
                holder.firstRechargeButton.setVisibility(View.GONE);
            } else {
                holder.badgeBg.setImageDrawable(FansMetalManager.getInstance().getDefaultFansMetal(context, badge.getRid(), badge.getBnn(), "1"));
                //未拥有就是未点亮，已拥有且未佩戴，就是未戴上
                holder.notOwnedLabel.setVisibility(View.VISIBLE);
                holder.notOwnedLabel.setText(badge.isSetted() ? context.getString(R.string.not_owned) : context.getString(R.string.not_setted));
                holder.growthContainer.setVisibility(View.GONE);
                holder.growthLeft.setVisibility(View.GONE);
                // The first-recharge link appears only while FirstRecharge6RmbMgr reports it
                // available; otherwise it is hidden so a recycled holder does not keep it.
                if (FirstRecharge6RmbMgr.INSTANCE.isAvailable(true)) {
                    holder.badgeBg.setImageDrawable(FansMetalManager.getInstance().getDefaultFansMetal(context, badge.getRid(), badge.getBnn(), "1"));
                    holder.firstRechargeButton.setVisibility(View.VISIBLE);
                    holder.firstRechargeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the recharge dialog for this badge's bnn with the current room
                            // info, then records the click with dotType.
                            FirstRecharge6RmbMgr.INSTANCE.showDialog(context, badge.getBnn(), RoomInfoManager.getInstance().getRoomInfo());
                            PointManager.getInstance().sendDotWithRid("click_msg_fansbadge_getbadge|page_studio_l", DotUtil.buildKeyValueJson(new String[]{"s_type", String.valueOf(dotType)}));
                        }
                    });
                } else {
                    holder.firstRechargeButton.setVisibility(View.GONE);
                }
            }

            // Shows the selection mark only when this badge's flag in selectionMap is true.
            setItemVisibility(pageItemCount * pageIndex + position, holder.badgeSelect);

            holder.badgeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap on the badge that is already selected does nothing.
                    if (!selectionMap.get(pageItemCount * pageIndex + position)) {
                        if (!badge.isOwned()) {
                            // Which toast appears depends on whether the current room's badge is
                            // set.
                            BadgeBean da = UserBadgeManager.getInstance().getBadgeForRoom();
                            if (da != null && da.isSetted()) {
                                ToastUtils.showToast(context.getString(R.string.badge_item_empty_toast));
                            } else {
                                ToastUtils.showToast(context.getString(R.string.badge_item_room_nobadge_toast));
                            }
                        } else {
                            // The gallery's clear calls and the listener run before selectItem
                            // marks this index and redraws the page.
                            gallery.clearPreviousSelection();
                            if (listener != null) {
                                listener.onItemSelected(pageItemCount * pageIndex + position);
                            }
                            gallery.clearOtherPageSelection();
                            selectItem(pageItemCount * pageIndex + position);
                        }
                    }
                }
            });


        }


    }

    private int currentSelectedIndex;


    /**
     * Toggles the flag at the global index; when it turns on, every other entry is set false and
     * the index is kept in currentSelectedIndex. The click handler calls this only for an
     * unselected index, so from there it always selects. The whole page is then redrawn so every
     * selection mark updates.
     */
    private void selectItem(int position) {

        if (selectionMap.get(position)) {
            selectionMap.put(position, false);
        } else {
            selectionMap.put(position, true);
            currentSelectedIndex = position;
            for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
                if (entry.getKey() != position) {
                    selectionMap.put(entry.getKey(), false);
                    MasterLog.c("MAPMAP", "KEY IS " + entry.getKey());
                }
            }
        }
        for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
            MasterLog.c("MAPMAP", "Object is " + this.toString() + "! KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
        }
        notifyDataSetChanged();
    }

    private void setItemVisibility(int position, View view) {
        // Uses GONE, so the selection mark takes no space when off.
        if (selectionMap.get(position)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Replaces the list without changing totalCount or the selection map, and without redrawing.
     */
    public void setBadges(List<BadgeBean> badges) {
        this.badges = badges;
    }

    public List<BadgeBean> getBadges() {
        return badges;
    }

    /**
     * Returns the live map, so changes made by callers show on the next bind.
     */
    public Map<Integer, Boolean> getSelectionMap() {
        return selectionMap;
    }

    /**
     * Looks up each child of view_badge_item once, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView currentRoomLabel;
        ImageView badgeSelect;
        TextView growth;
        TextView maxGrowth;
        LinearLayout growthContainer;
        TextView growthLeft;
        ImageView adorningIcon;
        ImageView newIcon;
        TextView notOwnedLabel;
        ImageView badgeBg;
        TextView firstRechargeButton;
        RelativeLayout badgeContainer;

        public ViewHolder(View view) {
            super(view);
            currentRoomLabel = (TextView) view.findViewById(R.id.label_cur_room);
            growth = (TextView) view.findViewById(R.id.growth);
            maxGrowth = (TextView) view.findViewById(R.id.max_growth);
            growthContainer = (LinearLayout) view.findViewById(R.id.growth_container);
            badgeSelect = (ImageView) view.findViewById(R.id.badge_select);
            badgeContainer = (RelativeLayout) view.findViewById(R.id.badgeRL);
            growthLeft = (TextView) view.findViewById(R.id.growth_left);
            adorningIcon = (ImageView) view.findViewById(R.id.adorning);
            newIcon = (ImageView) view.findViewById(R.id.badge_new);
            notOwnedLabel = (TextView) view.findViewById(R.id.not_owned);
            badgeBg = (ImageView) view.findViewById(R.id.badge_view_bg);
            firstRechargeButton = (TextView) view.findViewById(R.id.first_rmb_charge);
            // setFlags replaces the paint's flags with the underline flag alone, so the link text
            // is drawn underlined.
            firstRechargeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }


    /**
     * Receives the global index of the badge the user just picked.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
