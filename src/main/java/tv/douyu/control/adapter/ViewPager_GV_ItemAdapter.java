/*
 * Shows one page of a gift grid. Each adapter instance covers one slice of a gift list, chosen by
 * its page index and page size, and maps a row position to a list index as pageCountItem *
 * pageIndex + position. getView draws a row either as a placeholder or as a real gift. A tap on a
 * real gift flips its entry in selectionMap, asks the GridViewGallery to clear the other pages,
 * and hands the gift's data to the click listener. Selection is single: turning one entry on turns
 * all others off, and notifyDataSetChanged then rebinds the rows so marks and colors follow the
 * map.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.model.bean.GiftBean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.GridViewGallery;

/**
 * 礼物 Adapter
 *
 */
public class ViewPager_GV_ItemAdapter extends BaseAdapter {
    /**
     * Number of gifts per page; getCount divides the gift count by it, and it scales pageIndex
     * into the list offset.
     */
    private int pageCountItem = 0;
    private Context context;
    /**
     * Zero-based page this adapter shows; with pageCountItem it gives the first list index of the
     * page, e.g. page 2 at 8 per page starts at index 16.
     */
    private int pageIndex = 0;

    /**
     * 
     * 自定义存放礼物数据的对象列表
     */
    private List<GiftBean> gifts;


    /**
     * hold礼物选中状态
     */
    private Map<Integer, Boolean> selectionMap = new HashMap<Integer, Boolean>();

    /**
     * 选择的礼物位置
     */
    private int selectedPosition = -1;

    ViewHolder viewHolder; //最近一次绑定的礼物holder

    private GridViewGallery.onGiftImageClickListener imageClickListener;

    private GridViewGallery gridView;

    /**
     * Total number of gifts in the whole list, not just this page; set at construction and used
     * for the page math and for sizing selectionMap.
     */
    private int size;

    /**
     * Color scheme code: 2 picks one set of unselected text colors, 1 or 3 pick another, and other
     * values leave colors as they were.
     */
    private int theme;

    /**
     * Keeps the caller's list as given and leaves size, pageCountItem, pageIndex and selectionMap
     * at their defaults.
     */
    public ViewPager_GV_ItemAdapter(Context context, List<?> list) {
        this.context = context;
        gifts = (List<GiftBean>) list;
    }

    public ViewPager_GV_ItemAdapter(Context context, List<?> list, int index, int item,
                                    GridViewGallery.onGiftImageClickListener clickListener, int theme, GridViewGallery gridView) {
        MasterLog.c("TestSword", "init adapter the list size is [" + list.size() + "] and pageItemCount is [" + item + "]");
        this.gridView = gridView;
        this.context = context;
        this.pageIndex = index;
        this.pageCountItem = item;
        // The elements are copied into a new list, so later adds or removes on the caller's list
        // are not seen here.
        this.gifts = new ArrayList<GiftBean>();
        this.size = list.size();
        this.theme = theme;
        for (int i = 0; i < list.size(); i++) {
            gifts.add((GiftBean) list.get(i));
        }
        imageClickListener = clickListener;
        //adapter中维护gift选中状态map
        initSelectionMap();
    }


    @Override
    public int getCount() {
        int giftSize = size;
        int pageNum = pageCountItem;
        // Number of full pages. Only the page whose index equals it gets the remainder: with 10
        // gifts at 8 per page, pageSize is 1, page 0 returns 8 and page 1 returns 10 - 8 = 2.
        int pageSize = giftSize / pageNum;
        MasterLog.c("TestSword", "Enter [getCount] and size is " + pageSize + "and index is " + pageIndex);
        if (pageIndex == pageSize) {
            int leftItemNum = size - pageNum * pageIndex;
            return leftItemNum;
        }
        return pageCountItem;

    }

    @Override
    public Object getItem(int position) {
        MasterLog.c("TestSword", "Enter into [getItem]");
        // Turns the page-local position into an index into the full list, e.g. page 1 at 8 per
        // page, position 3 gives index 11.
        return gifts.get(pageCountItem * pageIndex + position);
    }


    @Override
    public long getItemId(int position) {
        MasterLog.c("TestSword", "Enter into [getItemId]");
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MasterLog.c("TestSword", "Enter into [getView]");
        ViewHolder holder;
        // Child views are looked up only for newly inflated rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_gridview_item, null);
            holder.icon = (CustomImageView) convertView.findViewById(R.id.iv_gv_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_gv_item_Name);
            holder.price = (TextView) convertView.findViewById(R.id.pc);
            holder.selectMark = (ImageView) convertView.findViewById(R.id.giftSelect);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.giftRL);
            holder.rankMark = (ImageView)convertView.findViewById(R.id.ranke_mark);
            //将viewHolder储存，以便维护item地选择状态
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Overwritten on every bind, so after a layout pass it points at the last row drawn, which
        // need not be the row that is later tapped.
        viewHolder = holder;
        //如果当前礼物位置是空礼物，就将默认图片显示在当前位置
        if ("-10000".equals(gifts.get(pageCountItem * pageIndex + position).getId())) {
            MasterLog.c("FillGift","empty gift id ");
            // A gift whose id is the string -10000 is drawn as a placeholder; no price or click
            // handler is set for it here.
            showEmptyGift(holder, position);
        }
        else {
            bindGift(holder, position);
        }
        return convertView;
    }

    private void bindGift(final ViewHolder holder, final int position) {
        if (gifts.get(pageCountItem * pageIndex + position) != null) {
            // Resets the colors first; updateItemState below then sets the final colors from the
            // selection map.
            setDefaultTextColors(holder);
            holder.name.setText(gifts.get(pageCountItem * pageIndex + position).getName());

            // Type "1" shows the raw PC string with the 鱼丸 suffix. Type "2" divides PC by 100
            // first, so "150" shows as 1.5 and "200" shows as 2 through formatPc. Any other type
            // leaves the price text unchanged.
            if ("1".equals(gifts.get(pageCountItem * pageIndex + position).getType())) {
                holder.price.setText(gifts.get(pageCountItem * pageIndex + position).getPC() + "鱼丸");
            }
            else if ("2".equals(gifts.get(pageCountItem * pageIndex + position).getType())) {
                String prc = gifts.get(pageCountItem * pageIndex + position).getPC();
                double pc = Float.valueOf(prc) / 100;
                String p = formatPc((float) pc);
                holder.price.setText(p + "鱼翅");
            }

            // Applies the selection mark and colors for this gift's global index, which must
            // already be a key in selectionMap.
            updateItemState( pageCountItem * pageIndex + position, holder.selectMark, holder.name, holder.price);
            ImageLoader.getInstance().display(holder.icon, gifts.get(pageCountItem * pageIndex + position).getMimg());
            // The rank badge shows only when the gift is a rank gift and the gallery reports a
            // rank action.
            holder.rankMark.setVisibility(gifts.get(pageCountItem * pageIndex + position).isRankGift() && gridView.getHasGiftRankAction() ? View.VISIBLE : View.GONE);
            // A new listener is set on each bind, replacing the one left from the row's previous
            // gift.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String iconUrl;
                    // Tapping a gift with an empty id does nothing.
                    if (!TextUtils.isEmpty(gifts.get(pageCountItem * pageIndex + position).getId())) {
                        String ef = gifts.get(pageCountItem * pageIndex + position).getEf();
                        String type = gifts.get(pageCountItem * pageIndex + position).getType();

                        // When ef is "1", the small effect icon URL is sent; otherwise the plain
                        // gift image URL is sent.
                        if (ef.equals("1")) {
                            iconUrl = gifts.get(pageCountItem * pageIndex + position).getMobile_small_effect_icon();
                        }
                        else {
                            iconUrl = gifts.get(pageCountItem * pageIndex + position).getMimg();
                        }
                        String prc = gifts.get(pageCountItem * pageIndex + position).getPC();

                        // Toggling comes first, so the map is already updated before the other
                        // pages are cleared and before the listener runs.
                        toggleSelection(pageCountItem * pageIndex + position);

                        gridView.clearOtherPageSelection();
                        if (imageClickListener != null) {
                            MasterLog.c("TestSword", "Enter Into ImageClick inner");
                            // The listener gets the global index and an array read by position:
                            // drawable, image view, image URL, ef, chosen icon URL, price, type,
                            // name, an empty slot and id. The order must stay in step with the
                            // receiver.
                            imageClickListener.onGiftImageClick(pageCountItem * pageIndex + position, new Object[]{holder.icon.getDrawable(), holder.icon, gifts.get(pageCountItem * pageIndex + position).getMimg(), ef, iconUrl, prc,
                                    type, gifts.get(pageCountItem * pageIndex + position).getName(), null, gifts.get(pageCountItem * pageIndex + position).getId()});
                        }
                    }
                }

            });
        }

    }

    private void showEmptyGift(final ViewHolder holder, int position) {
        if (gifts.get(pageCountItem * pageIndex + position) != null) {
            // Sets the placeholder image and text, and hides the selection mark so a recycled row
            // shows no check here.
            holder.icon.setImageResource(R.drawable.no_gift);
            holder.name.setText("敬请期待");
            holder.name.setTextColor(context.getResources().getColor(R.color.gift_txt));
            holder.selectMark.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the entry for a global index. Turning it on also records selectedPosition and sets
     * every other entry to false; turning it off leaves selectedPosition as it was. E.g. with 3
     * on, tapping 5 sets 5 true and 3 false, and tapping 5 again leaves all entries false.
     */
    private void toggleSelection(int position) {
        if (selectionMap.get(position)) {
            selectionMap.put(position, false);
        }
        else {
            selectionMap.put(position, true);
            selectedPosition = position;

            // Putting a new value under an existing key is not a structural change, so this put
            // inside the entry loop does not throw ConcurrentModificationException.
            for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
                if (entry.getKey() != position) {
                    selectionMap.put(entry.getKey(), false);
                    MasterLog.c("MAPMAP", "KEY IS " + entry.getKey());
                }
            }
            updateItemState(position, viewHolder.selectMark, viewHolder.name, viewHolder.price);
        }

        for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
            MasterLog.c("MAPMAP", "Object is " + toString() + "! KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
        }
        // Rebinds the rows so each one's updateItemState reads the new map.
        notifyDataSetChanged();
    }

    //根据选中状态map中该位置的状态，更新item的view状态
    private void updateItemState(int position, View selectMark, TextView name, TextView price) {
        // Selected rows get the highlight color on both texts. Unselected rows fall back to the
        // theme colors, and themes other than 1, 2 or 3 keep whatever colors were already set.
        if (selectionMap.get(position)) {
            selectMark.setVisibility(View.VISIBLE);
            name.setTextColor(context.getResources().getColor(R.color.gift_text_select));
            price.setTextColor(context.getResources().getColor(R.color.gift_text_select));
        }
        else {
            selectMark.setVisibility(View.GONE);
            if (theme == 2) {
                viewHolder.name.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
                viewHolder.price.setTextColor(context.getResources().getColor(R.color.tertiary_text));
            }
            if (theme == 1 || theme == 3) {
                viewHolder.name.setTextColor(context.getResources().getColor(R.color.personal_letter_title));
                viewHolder.price.setTextColor(context.getResources().getColor(R.color.gift_textprc_normal));
            }
            }
    }

    //初始化礼物选择状态map
    public void initSelectionMap() {
        // Keys are global indices 0 to size - 1 over the whole gift list, all starting unselected;
        // toggleSelection and updateItemState expect every index on this page to be present.
        int len = size;

        for (int i = 0; i < len; i++) {
            selectionMap.put(i, false);
        }
    }

    /**
     * Holds one row's child views; it is stored in the row's tag so each inflated row looks its
     * views up only once.
     */
    public static class ViewHolder {
        CustomImageView icon;
        TextView name;
        TextView price;
        ImageView selectMark;
        ImageView rankMark;
        ProgressBar progress;
        RelativeLayout container;
    }

    /**
     * hold是否有礼物已经被选择
     */
    public boolean hasSelection() {
        // Scans every entry and returns true if any is selected; an empty map gives false.
        Boolean result = false;
        for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
            MasterLog.c("MAPMAP", "KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
            if (selectionMap.get(entry.getKey())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 格式化Pc，整数时不带小数部分
     */
    public String formatPc(float pc) {
        String result;
        // Math.round gives an int that is compared against the float, so whole values print
        // without a decimal part: 2.0 gives "2" and 1.5 gives "1.5".
        if (Math.round(pc) - pc == 0) {
            result = String.valueOf((long) pc);
        }
        else {
            result = String.valueOf(pc);
        }
        return result;
    }

    private void setDefaultTextColors(ViewHolder holder) {
        // Only theme 2 sets colors here; the other themes get their unselected colors in
        // updateItemState.
        if (theme == 2) {
            holder.name.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
            holder.price.setTextColor(context.getResources().getColor(R.color.tertiary_text));
        }
    }

    private void logDensity() {
        // Logs the display density and density dpi.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        MasterLog.c("density", "gift density:" + dm.density + ",densityDpi:" + dm.densityDpi);
    }

}
