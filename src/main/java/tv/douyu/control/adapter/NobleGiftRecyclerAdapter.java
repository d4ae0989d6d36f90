/*
 * Shows one page of gift tiles in a RecyclerView and tracks which gift is selected. Each adapter
 * gets the full gift list plus a page number and a page size, and turns a row position into a list
 * index as pageSize * page + position. Selection is kept in selectedMap under those list indexes,
 * one entry per gift, all false at the start. bindGift fills a tile either as a placeholder or as
 * a real gift. A click on a real gift works only for noble users; it notifies the
 * NobleGiftGridViewGallery, the item-selected listener and the gift-click listener, and flips the
 * selection. Text and icon colors depend on the mode and on whether the gift is selected.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.GridViewGallery;
import tv.douyu.view.view.NobleGiftGridViewGallery;

public class NobleGiftRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<GiftBean> gifts;

    /**
     * The zero-based page that this adapter shows.
     */
    private int page;

    private int pageSize;

    /**
     * The number of gifts in the whole list, not just on this page.
     */
    private int total;

    /**
     * Mode 2 gives white names and tertiary price text. Modes 1 and 3 give the
     * personal_letter_title and gift_textprc_normal colors to unselected gifts.
     */
    private int mode;

    private GridViewGallery.onGiftImageClickListener clickListener;

    /**
     * Keyed by list index across all pages; after any toggleSelect at most one value is true.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();

    /**
     * Set to the last gift that was turned on; it is not cleared when that gift is turned off.
     */
    private int lastSelected = -1;

    private OnItemSelectedListener itemSelectedListener;

    private NobleGiftGridViewGallery gallery;

    public NobleGiftRecyclerAdapter(Context context, List<?> list, int page,
                                    int pageSize,
                                    GridViewGallery.onGiftImageClickListener clickListener, int mode, NobleGiftGridViewGallery gallery) {
        this.context = context;
        this.gallery = gallery;
        this.context = context;
        this.page = page;
        this.pageSize = pageSize;
        this.gifts = new ArrayList<GiftBean>();
        // total is read from the list before the cast; the list must hold GiftBean items for the
        // lookups in bindGift to work.
        total = list.size();
        this.mode = mode;
        this.gifts = (List<GiftBean>) list;
        this.clickListener = clickListener;
        // Must run after total is set, because it adds one false entry for each gift index.
        initSelection();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        return inflateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGift((ViewHolder) holder, position);
    }

    public ViewHolder inflateItemHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gift_gridview_item, viewGroup, false));

    }

    //id为"-10000"的是空礼物，填充"敬请期待"，否则填充真实数据
    public void bindGift(ViewHolder holder, final int position) {

        // Looks up the gift by its list index; with page 1 and pageSize 8, row 2 maps to gift 10.
        if ("-10000".equals(gifts.get(pageSize * page + position).getId())) {//说明是空礼物
            MasterLog.c("FillGift","empty gift id ");
            bindEmptyGift(holder, position);//填充"敬请期待"
        } else {
            bindGiftContent(holder, position);//填充真实数据
        }

    }

    @Override
    public int getItemCount() {

        // Uses integer division, and the last page shows whatever is left. With total 10 and
        // pageSize 8, page 0 shows 8 rows and page 1 (totalPage 1) shows 10 - 8 = 2. With total
        // 16, page 1 shows 8 rows and page 2 shows 0.
        int totalPage = total / pageSize;
        int currentItem;
        if (page != totalPage) {
            currentItem = pageSize;
        } else {
            currentItem = total - (pageSize * page);
        }

        return currentItem;
    }


    private void bindGiftContent(final ViewHolder holder, final int position) {

        if (gifts.get(pageSize * page + position) != null) {

            applyModeTextColors(holder);

            // Sets the default gift image before the ImageLoader call below replaces it with the
            // gift's mimg.
            holder.icon.setImageResource(R.drawable.no_gift);

            holder.nameText.setText(gifts.get(pageSize * page + position).getName());

            // Type "1" shows the raw PC value with 鱼丸. Type "2" shows PC divided by 100 with 鱼翅,
            // so "1250" shows 12.5 and "1200" shows 12. Any other type leaves the price text as it
            // was.
            if ("1".equals(gifts.get(pageSize * page + position).getType())) {
                holder.priceText.setText(gifts.get(pageSize * page + position).getPC() + "鱼丸");

            } else if ("2".equals(gifts.get(pageSize * page + position).getType())) {
                // Float.valueOf throws NumberFormatException when PC is not numeric.
                float shrimp = Float.valueOf(gifts.get(pageSize * page + position).getPC()) / 100;
                String formattedPrice = formatPrice(shrimp);
                holder.priceText.setText(formattedPrice + "鱼翅");
            }

            // Runs after applyModeTextColors, so the selected colors override the mode colors.
            updateItemColors(pageSize * page + position, holder.selectIcon, holder.nameText, holder.priceText);

            ImageLoader.getInstance().display(holder.icon, gifts.get(pageSize * page + position).getMimg());
            // The rank marker shows only when the gift is a rank gift and the gallery reports the
            // rank action.
            holder.rankMark.setVisibility(
                    gifts.get(pageSize * page + position).isRankGift() &&
                            gallery.getHasGiftRankAction() ? View.VISIBLE : View.GONE);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not nobles only get a toast; the selection and the listeners
                    // are left alone.
                    if (!isNobleUser()) {
                        ToastUtils.showToast("仅贵族用户可赠送");
                    } else {
                        String effect = gifts.get(pageSize * page + position).getEf();
                        String giftType = gifts.get(pageSize * page + position).getType();
                        // A gift with effect "1" passes its small effect icon as the image URL,
                        // and any other gift passes its mimg. effect must not be null, because
                        // equals is called on it.
                        String giftImageUrl = effect.equals("1") ? gifts.get
                                (pageSize * page + position).getMobile_small_effect_icon() : gifts.get(pageSize * page +
                                position)
                                .getMimg();
                        String pc = gifts.get(
                                pageSize * page + position).getPC();
                        // The order matters. The gallery clears the earlier selection first. The
                        // item listener then reads selectedMap before toggleSelect flips it, so it
                        // gets the list index when the gift is about to be selected and -1 when it
                        // is about to be deselected.
                        gallery.clearPreviousSelection();
                        if (itemSelectedListener != null) {
                            if (!selectedMap.get(pageSize * page + position)) {
                                itemSelectedListener.onItemSelected(pageSize * page + position);
                            } else {
                                itemSelectedListener.onItemSelected(-1);
                            }
                        }
                        gallery.clearNonCurrentSelection();
                        // Flips this gift and redraws every row through notifyDataSetChanged.
                        toggleSelect(pageSize * page + position);
                        if (clickListener != null) {
                            MasterLog.c("TestSword", "Enter Into ImageClick inner");
                            // getLocationOnScreen fills these two ints with the icon's screen x
                            // and y, which go in the last slot of giftInfo.
                            int[] positionIcon = new int[2];
                            holder.icon.getLocationOnScreen(positionIcon);
                            // onGiftImageClick receives the slots in this order: drawable, icon
                            // view, mimg, effect, image URL, price, type, name, null, id, icon
                            // screen position.
                            Object[] giftInfo = new Object[]{holder.icon.getDrawable(), holder.icon, gifts.get(pageSize * page +
                                    position).getMimg(),
                                    effect, giftImageUrl, pc, giftType, gifts.get(pageSize * page + position).getName(),
                                    null, gifts.get(pageSize * page + position).getId(), positionIcon};
                            clickListener.onGiftImageClick(pageSize * page + position, giftInfo);
                        }
                    }
                }
            });
        }
    }


    //填充空礼物，显示“敬请期待”
    private void bindEmptyGift(ViewHolder holder, int position) {
        // Placeholder rows get no click listener, and any listener kept by a recycled view is
        // cleared.
        if (gifts.get(pageSize * page + position) != null) {

            // Every field that a real gift sets is reset here, so a recycled tile keeps none of
            // the previous gift's image, price, rank mark or selection icon.
            holder.icon.setImageResource(R.drawable.no_gift);
            holder.priceText.setText("");
            holder.rankMark.setVisibility(View.GONE);
            holder.itemLayout.setOnClickListener(null);
            holder.nameText.setText("敬请期待");
            holder.nameText.setTextColor(context.getResources().getColor(R.color.gift_txt));
            holder.selectIcon.setVisibility(View.GONE);
        }

    }


    /**
     * Holds the tile views found once per inflated item, so binding does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CustomImageView icon;
        TextView nameText;
        TextView priceText;
        ImageView selectIcon;
        RelativeLayout itemLayout;
        ImageView rankMark;
        public ViewHolder(View itemView) {
            super(itemView);
            icon = (CustomImageView) itemView.findViewById(R.id.iv_gv_item_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_gv_item_Name);
            priceText = (TextView) itemView.findViewById(R.id.pc);
            selectIcon = (ImageView) itemView.findViewById(R.id.giftSelect);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.giftRL);
            rankMark = (ImageView) itemView.findViewById(R.id.ranke_mark);
        }
    }

    /**
     * 根据不同的mode对文案颜色做重新设定
     *
     * @param gvh
     */
    private void applyModeTextColors(ViewHolder gvh) {
        // Only mode 2 gets colors here; the other modes get theirs in updateItemColors.
        if (mode == 2) {
            gvh.nameText.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
            gvh.priceText.setTextColor(context.getResources().getColor(R.color.tertiary_text));
        }
    }

    /**
     * Marks every gift index from 0 to total - 1 as unselected.
     */
    public void initSelection() {
        for (int i = 0; i < total; i++) {
            selectedMap.put(i, false);
        }
    }

    /** Same as hasSelectedItem. */
    public boolean hasSelection() {
        return hasSelectedItem();
    }

    /**
     * Logs every entry and returns true if any gift is selected; an empty map gives false.
     */
    public boolean hasSelectedItem() {
        boolean selected = false;
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            MasterLog.c("MAPMAP", "KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
            if (selectedMap.get(entry.getKey())) {
                selected = true;
            }
        }
        return selected;
    }


    /**
     * Turning a gift on also turns every other gift off and records it in lastSelected; turning it
     * off leaves the others unchanged. Putting a new value under an existing key is not a
     * structural change to the HashMap, so the loop keeps iterating.
     */
    private void toggleSelect(int i) {
        if (selectedMap.get(i)) {
            selectedMap.put(i, false);
        } else {
            selectedMap.put(i, true);
            lastSelected = i;
            for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                if (entry.getKey() != i) {
                    selectedMap.put(entry.getKey(), false);
                    MasterLog.c("MAPMAP", "KEY IS " + entry.getKey());
                }
            }
        }

        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            MasterLog.c("MAPMAP", "Object is " + toString() + "! KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
        }

        notifyDataSetChanged();
    }

    /**
     * 更新礼物选中与默认态文字与图标
     *
     * @param i
     * @param selectIcon
     * @param nameText
     * @param priceText
     */
    private void updateItemColors(int i, View selectIcon, TextView nameText, TextView priceText) {
        // A selected gift gets the gift_text_select colors and the check icon in every mode. An
        // unselected gift in a mode other than 1, 2 or 3 keeps its current colors.
        if (selectedMap.get(i)) {
            selectIcon.setVisibility(View.VISIBLE);
            nameText.setTextColor(context.getResources().getColor(R.color.gift_text_select));
            priceText.setTextColor(context.getResources().getColor(R.color.gift_text_select));
        } else {
            selectIcon.setVisibility(View.GONE);
            if (mode == 2) {
                nameText.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
                priceText.setTextColor(context.getResources().getColor(R.color.tertiary_text));
            }
            if (mode == 1 || mode == 3) {
                nameText.setTextColor(context.getResources().getColor(R.color.personal_letter_title));
                priceText.setTextColor(context.getResources().getColor(R.color.gift_textprc_normal));
            }
        }
    }

    /**
     * Uses the member info of the hosting PlayerActivity or MobilePlayerActivity first. When the
     * context is neither, or that info is null, it asks UserInfoManger instead.
     */
    private boolean isNobleUser() {
        MemberInfoResBean memberInfoResBean = null;
        if (context instanceof PlayerActivity) {
            memberInfoResBean = ((PlayerActivity) context).getMemberInfo();
        } else if (context instanceof MobilePlayerActivity) {
            memberInfoResBean = ((MobilePlayerActivity) context).getMemberInfo();
        }
        return memberInfoResBean != null ? memberInfoResBean.isNoble() : UserInfoManger.getInstance().isNoble();
    }

    /**
     * Returns the field itself, so callers see this adapter's selection and can change it.
     */
    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }


    public String formatPrice(float price) {
        // Math.round gives the nearest whole number, so a whole price prints without a decimal:
        // 12.0 gives "12" and 12.5 gives "12.5".
        if (Math.round(price) - price == 0) {
            return String.valueOf((long) price);
        }
        return String.valueOf(price);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

}
