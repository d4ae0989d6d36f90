/*
 * Binds one page of a paged prop grid. Each adapter position maps into the shared propList at
 * pageSize * pageIndex + position, and the prop id at that index routes the cell to an empty-slot,
 * locked-slot or normal prop binding. Selection lives in selectedMap, keyed by absolute list
 * index; the constructor seeds it from the gallery's selectedPosition and selectedId, each bind
 * reads it to style the cell, and clicks flip it. A click on a recognised prop reports to the
 * image-click listener, refreshes the gallery, notifies the OnItemSelectedListener, then toggles
 * selection and redraws. displayMode switches icons, alpha and text colours across the binding
 * methods.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dputils.UIUtils.ResUtil;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.PropBean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.GridViewGallery;
import tv.douyu.view.view.PropGridViewGallery;

public class PropRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Holds the whole list across every page, not just this page, which is why each lookup adds
     * the pageSize * pageIndex offset.
     */
    private List<PropBean.PropInfoBean> propList;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView priceText;
        ImageView selectIcon;
        CustomImageView icon;
        TextView numText;
        ImageView unavailableIcon;
        ImageView lockedIcon;
        RelativeLayout giftLayout;
        LinearLayout container;
        LinearLayout unlockContainer;
        ImageView emptyIcon;
        TextView unlockLevelText;

        public ViewHolder(View view) {
            super(view);
            numText = (TextView) view.findViewById(R.id.prop_num);
            icon = (CustomImageView) view.findViewById(R.id.iv_gv_item_icon);
            nameText = (TextView) view.findViewById(R.id.tv_gv_item_Name);
            priceText = (TextView) view.findViewById(R.id.pc);
            selectIcon = (ImageView) view.findViewById(R.id.giftSelect);
            giftLayout = (RelativeLayout) view.findViewById(R.id.giftRL);
            container = (LinearLayout) view.findViewById(R.id.prop_container);
            unavailableIcon = (ImageView) view.findViewById(R.id.prop_unavailable);
            emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
            unlockContainer = (LinearLayout) view.findViewById(R.id.unlock_container);
            unlockLevelText = (TextView) view.findViewById(R.id.unlock_level);
            lockedIcon = (ImageView) view.findViewById(R.id.locked_icon);
        }
    }
    /**
     * Keyed by absolute list index, not adapter position. Every index from 0 to itemTotal - 1 gets
     * an entry in initSelection, and later get() calls unbox the value, so a missing key would
     * throw. After toggleSelection at most one value is true.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();

    private int pageSize;
    private int pageIndex;
    /**
     * Captured from the list size at construction only; setPropList does not change it.
     */
    private int itemTotal;
    private GridViewGallery.onGiftImageClickListener imageClickListener;
    private PropGridViewGallery gallery;
    private int displayMode;
    /**
     * Shown verbatim in front of the fixed suffix on locked slots, so a null level prints as
     * "null".
     */
    private String level;

    /**
     * The raw list is cast without a check, so its elements must be PropBean.PropInfoBean or a
     * ClassCastException surfaces when a cell is bound.
     */
    public PropRecyclerAdapter (Context context, List<?> propList,
                                int pageIndex, int pageSize, GridViewGallery.onGiftImageClickListener listener,
                                int displayMode, PropGridViewGallery gallery, String level) {
        this.context = context;
        this.gallery = gallery;
        this.context = context;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.level = level;
        this.propList = new ArrayList<>();
        this.itemTotal = propList.size();
        this.displayMode = displayMode;
        this.propList =(List<PropBean.PropInfoBean>)propList;
        this.imageClickListener = listener;
        // Must run after gallery, propList and itemTotal are assigned, since initSelection reads
        // all three.
        initSelection();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPropViewHolder(parent, viewType);
    }

    public ViewHolder createPropViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_prop_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder,position);
    }


    /**
     * The prop id at the absolute index picks the binding. The two sentinel ids go to the empty
     * and locked slot binders, and any other id, including null, falls through to bindValidProp.
     */
    public void bindItem(final ViewHolder convertView, final int position) {
        if ("-10000".equals(propList.get(pageSize * pageIndex + position).getPropId())) {
            MasterLog.c("FillGift", "empty gift id " );
            bindEmptySlot(convertView, position);
        } else if ("-20000".equals(propList.get(pageSize * pageIndex + position).getPropId())) {
            MasterLog.c("FillGift", "locked gift id " );
            bindLockedSlot(convertView, position);
        } else {
            bindValidProp(convertView, position);
        }
    }

    /**
     * Every page but the last is full. For example, with itemTotal 20 and pageSize 8, totalPage is
     * 2, pages 0 and 1 return 8, and page 2 returns 20 - 16 = 4. With itemTotal 16, page 2 would
     * return 0. pageSize must be non-zero or the division throws.
     */
    @Override
    public int getItemCount() {
        int totalPage = itemTotal / pageSize;
        return pageIndex == totalPage ? itemTotal - pageSize * pageIndex : pageSize;

    }

    /**
     * Marks only the index equal to gallery.selectedPosition, and only if the prop there still has
     * gallery.selectedId. All other indices are set false so every key exists. A selectedPosition
     * of -1 never matches, because i starts at 0.
     */
    public void initSelection() {
        for (int i=0;i<itemTotal;i++){
            if (i==gallery.selectedPosition&&gallery.selectedPosition!=-1&&gallery.selectedId.equals(propList.get(gallery.selectedPosition).getPropId())){
            selectedMap.put(i,true);
            }else{
                selectedMap.put(i,false);
            }
        }

    }

    /**
     * Returns true if any entry is true and logs each entry on the way. An empty map gives false.
     */
    public boolean hasSelection() {
        boolean result = false;
             for(Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                 MasterLog.c("MAPMAP","KEY IS "+entry.getKey()+"Value IS "+entry.getValue());
                  result = selectedMap.get(entry.getKey()) ? true : result;
             }

        return result;
    }

    private void bindValidProp(final ViewHolder convertView, final int position) {
        // Every visibility is reset here because a recycled holder may come from an empty or
        // locked slot, which hid these views.
        if (propList.get(pageSize * pageIndex + position) != null) {
            convertView.selectIcon.setVisibility(View.VISIBLE);
            convertView.numText.setVisibility(View.VISIBLE);
            convertView.unavailableIcon.setVisibility(View.VISIBLE);
            convertView.container.setVisibility(View.VISIBLE);
            convertView.unlockContainer.setVisibility(View.GONE);
            convertView.emptyIcon.setVisibility(View.GONE);

            // recognizeProp decides between normal colours and the grey look with the unavailable
            // marker. The same check later gates the click action.
            if (PropBean.recognizeProp(propList.get(pageSize * pageIndex + position).getPropType())) {
                bindAvailableColors(convertView, position);
                convertView.unavailableIcon.setVisibility(View.GONE);
            } else {
                convertView.nameText.setTextColor(context.getResources()
                        .getColor(R.color.text_color_grey));
                convertView.priceText
                        .setTextColor(context.getResources().getColor(R.color.text_color_grey));
                convertView.numText.setTextColor(context.getResources().getColor(R.color.text_color_grey));
                convertView.numText.setBackgroundResource(R.drawable.bg_amount_unavailable);
                convertView.unavailableIcon.setVisibility(View.VISIBLE);
            }
            // Sets a placeholder image first so a recycled cell does not show the previous prop's
            // icon while ImageLoader fetches mobIcon below.
            convertView.icon.setImageResource(R.drawable.no_gift);
            convertView.nameText.setText(propList.get(pageSize * pageIndex + position)
                    .getPropName());
            // Experience takes priority over intimacy; a value of "0" or an empty value counts as
            // absent. For example, exp "10" shows "+10" followed by the exp string, exp "0" with
            // intimate "5" shows "+5" followed by the intimate string, and if both are absent the
            // text is cleared.
            if (isPresent(propList.get(pageSize * pageIndex + position).getExp())) {
                convertView.priceText.setText(
                        "+"
                                + propList.get(pageSize * pageIndex + position).getExp()
                                + context.getResources().getString(R.string.exp)
                );
            } else if (isPresent(propList.get(pageSize * pageIndex + position).getIntimate())) {
                convertView.priceText.setText(
                        "+"
                                + propList.get(pageSize * pageIndex + position).getIntimate()
                                + context.getResources().getString(R.string.intimate)
                );
            } else {
                convertView.priceText.setText("");
            }


            convertView.numText.setText(propList.get(pageSize * pageIndex + position).getCount());
            // Mode 2 uses the transparent icon set. Other modes use the normal icons and restore
            // the locked icon's alpha, which bindLockedSlot may have lowered on a recycled holder.
            if (displayMode == 2) {
                convertView.lockedIcon.setImageResource(R.drawable.icon_unlock_transparent);
                convertView.emptyIcon.setImageResource(R.drawable.icon_prop_empty_transparent);
            } else {
                convertView.lockedIcon.setImageResource(R.drawable.icon_unlock);
                convertView.emptyIcon.setImageResource(R.drawable.icon_prop_empty);
                convertView.lockedIcon.setAlpha(1f);
            }

            // A count of 1 or less hides the count badge, so only stacks of two or more show a
            // number.
            if (NumberUtils.parseInt(propList.get(pageSize * pageIndex + position).getCount()) <=1) {
                convertView.numText.setVisibility(View.GONE);
            } else {
                convertView.numText.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams iconLP = null;
            LinearLayout.LayoutParams nameLP = null;
            // Type "5" gets a 48dp icon, a 12sp name with a 10dp bottom margin, and no price line.
            // Every other type gets a 40dp icon, an 11sp name and a visible price. New params are
            // built on every bind so recycled cells never keep the other layout.
            if ("5".equals(propList.get(pageSize * pageIndex + position).getPropType())) {
                iconLP = new LinearLayout.LayoutParams(ResUtil.dp2px(context, 48f), ResUtil.dp2px(context, 48f));
                nameLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                iconLP.setMargins(0, ResUtil.dp2px(context, 10f), 0, 0);
                nameLP.setMargins(0, ResUtil.dp2px(context, 2f), 0, ResUtil.dp2px(context, 10f));
                convertView.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                convertView.priceText.setVisibility(View.GONE);
            } else {
                iconLP = new LinearLayout.LayoutParams(ResUtil.dp2px(context, 40f), ResUtil.dp2px(context, 40f));
                nameLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iconLP.setMargins(0, ResUtil.dp2px(context, 10f), 0, 0);
                nameLP.setMargins(0, ResUtil.dp2px(context, 2f), 0, 0);
                convertView.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                convertView.priceText.setVisibility(View.VISIBLE);
            }
            convertView.icon.setLayoutParams(iconLP);
            convertView.nameText.setLayoutParams(nameLP);
            ImageLoader.getInstance().display(convertView.icon, propList.get(pageSize * pageIndex + position).getMobIcon());
            // Runs after the base colours are set, so selection colours override them for the
            // selected cell.
            updateSelectionStyle(pageSize * pageIndex + position, convertView.selectIcon, convertView.nameText, convertView.priceText, convertView.numText);

            // The index is recomputed at click time from the current pageSize and pageIndex
            // fields.
            convertView.giftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PropBean.recognizeProp(propList.get(pageSize * pageIndex + position).getPropType())) {
                        if (imageClickListener != null) {
                            MasterLog.c("PropTestSword","Enter Into ImageClick inner");
                            int iconSeat[] = new int[2];
                            convertView.icon.getLocationOnScreen(iconSeat);
                            // The listener receives, in order: the icon's screen coordinates, the
                            // constant "-1", the icon URL, the constant 1, the prop type, the
                            // parsed count and the parsed prop id.
                            Object args[] = new Object[]{
                                    iconSeat,
                                    "-1",
                                    propList.get(pageSize * pageIndex + position).getMobIcon(),
                                    1,
                                    propList.get(pageSize * pageIndex + position).getPropType(),
                                    NumberUtils.parseInt(propList.get(pageSize * pageIndex + position).getCount()),
                                    NumberUtils.parseInt(propList.get(pageSize * pageIndex + position).getPropId())
                            };
                            imageClickListener.onGiftImageClick(pageSize * pageIndex + position, args);
                        }
                        gallery.notifyAdapters();
                        if (listener != null) {
                            // Reads selection before toggleSelection runs. If the cell was
                            // unselected, the listener gets the absolute index and prop id. If it
                            // was already selected, the listener gets -1 and an empty id to signal
                            // deselection.
                            if (!selectedMap.get(pageSize * pageIndex + position)) {
                                listener.onItemSelected(position + (pageSize * pageIndex), propList.get(pageSize * pageIndex + position).getPropId());
                            } else {
                                listener.onItemSelected(-1, "");
                            }
                        }
                        gallery.clearOtherPageSelection();
                        // Toggled last, after the gallery calls and listener notifications, so
                        // those see the state from before the click.
                        toggleSelection(pageSize * pageIndex + position);
                    } else {
                        // Unrecognised props only show a toast; selection and listeners are left
                        // untouched.
                        ToastUtils.showToast("暂只能在网页端使用");
                    }
                }
            });
        }
    }

    /**
     * Null, empty and "0" all return false. For example, for null, !"0".equals(null) is true but
     * TextUtils.isEmpty(null) is true, so the result is false.
     */
    private boolean isPresent(String number) {
        return !"0".equals(number) && !TextUtils.isEmpty(number);
    }

    private void bindEmptySlot(final ViewHolder convertView, final int position) {
        if (propList.get(pageSize * pageIndex + position) != null) {
            convertView.selectIcon.setVisibility(View.GONE);
            convertView.numText.setVisibility(View.GONE);
            convertView.unavailableIcon.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the cell's footprint so the grid keeps its shape
            // while only the empty icon shows.
            convertView.container.setVisibility(View.INVISIBLE);
            convertView.unlockContainer.setVisibility(View.GONE);
            convertView.emptyIcon.setVisibility(View.VISIBLE);
            // Mode 2 dims the slot icon to 0.2 alpha; other modes reset it to full opacity for
            // recycled holders.
            if (displayMode == 2) {
                convertView.emptyIcon.setAlpha(0.2f);
            } else {
                convertView.emptyIcon.setAlpha(1f);
            }
        }
    }

    private void bindLockedSlot(final ViewHolder convertView, final int position) {
        if (propList.get(pageSize * pageIndex + position) != null) {
            convertView.selectIcon.setVisibility(View.GONE);
            convertView.numText.setVisibility(View.GONE);
            convertView.unavailableIcon.setVisibility(View.GONE);
            convertView.container.setVisibility(View.INVISIBLE);
            convertView.emptyIcon.setVisibility(View.GONE);
            convertView.unlockContainer.setVisibility(View.VISIBLE);
            // Shows the stored level followed by a fixed suffix.
            convertView.unlockLevelText.setText(level + "级解锁");
            if (displayMode == 2) {
                convertView.lockedIcon.setAlpha(0.2f);
            } else {
                convertView.lockedIcon.setAlpha(1f);
            }
        }
    }

    /**
     * Name and price are white in mode 2 and orange otherwise, while the count text is orange in
     * every mode.
     */
    private void bindAvailableColors(ViewHolder convertView, int position) {
        if (displayMode == 2) {
            convertView.nameText.setTextColor(context
                    .getResources().getColor(com.evmeto.bridge.R.color.white));
            convertView.priceText
                    .setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
        } else {
            convertView.nameText.setTextColor(context
                    .getResources().getColor(R.color.text_color_orange));
            convertView.priceText
                    .setTextColor(context.getResources().getColor(R.color.text_color_orange));
        }
        convertView.numText.setTextColor(context.getResources().getColor(R.color.text_color_orange));

    }

    /**
     * Clicking the selected index clears it. Clicking any other index selects it, records it in
     * selectedPosition and clears every other key. Calling put on keys that already exist is not a
     * structural change to a HashMap, so the loop does not trigger a
     * ConcurrentModificationException. The key must already exist, because get() is unboxed.
     */
    private void toggleSelection(int position) {
        if (selectedMap.get(position)) {
            selectedMap.put(position, false);

        } else {
            selectedMap.put(position, true);
            selectedPosition = position;
            for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                if (entry.getKey() != position) {
                    selectedMap.put(entry.getKey(), false);
                    MasterLog.c("MAPMAP","KEY IS "+entry.getKey());
                }

            }
        }
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            MasterLog.c("MAPMAP","Object is "+toString()+"! KEY IS "+entry.getKey()+"Value IS "+entry.getValue());
        }
        // Rebinds the whole page so the previously selected cell loses its highlight too.
        notifyDataSetChanged();
    }


    /**
     * position is an absolute list index. A selected cell shows the select icon, the select text
     * colour and the pressed badge, with a black count in mode 2 and white otherwise.
     */
    private void updateSelectionStyle(int position, View selectIcon, TextView nameText, TextView priceText, TextView numText) {
        if (selectedMap.get(position)) {
            selectIcon.setVisibility(View.VISIBLE);
            nameText.setTextColor(context
                    .getResources().getColor(R.color.gift_text_select));
            priceText
                    .setTextColor(context.getResources().getColor(R.color.gift_text_select));
            numText.setBackgroundResource(R.drawable.bg_amount_pressed);
            if (displayMode == 2) {
                numText.setTextColor(context
                        .getResources().getColor(R.color.text_color_black));
            } else {
                numText
                        .setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
            }
        } else {
            // In modes other than 1, 2 and 3, an unselected cell keeps the name and price colours
            // set earlier in bindValidProp. Type "5" always gets an orange name, overriding the
            // mode colours.
            selectIcon.setVisibility(View.GONE);
            numText
                    .setTextColor(context.getResources().getColor(R.color.text_color_orange));
            numText.setBackgroundResource(R.drawable.bg_amount);
            if (displayMode == 2) {
                nameText.setTextColor(context
                        .getResources().getColor(com.evmeto.bridge.R.color.white));
                priceText
                        .setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
            }
            if (displayMode == 1 || displayMode == 3) {
                nameText.setTextColor(context.getResources().getColor(R.color.personal_letter_title));
                priceText
                        .setTextColor(context.getResources().getColor(R.color.gift_textprc_normal));
            }
            if ("5".equals(propList.get(position).getPropType())){
                nameText.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            }
        }
    }

    /**
     * Swaps the list without notifying or updating itemTotal and selectedMap, so those must
     * already match the new list's size.
     */
    public void setPropList(List<PropBean.PropInfoBean> propList) {
        this.propList = propList;
    }

    public List<PropBean.PropInfoBean> getPropList() {
        return propList;
    }

    /**
     * Returns the live map, so changes made by a caller affect this adapter's selection.
     */
    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Updated in toggleSelection to the absolute index most recently selected.
     */
    private int selectedPosition = -1;// 选中的位置

    /**
     * position is an absolute list index, or -1 with an empty prop id when the click cleared the
     * selection.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position, String propId);
    }

    private OnItemSelectedListener listener;

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
