/*
 * Feeds one page of a paged prop grid. Each adapter shows the part of the shared prop list that
 * starts at pageIndex times pageItemCount, and converts every page-relative position to that
 * global index before reading the list or selectedMap. The prop id decides whether a cell is bound
 * as an empty slot, a locked slot or a normal prop. Clicking a usable prop passes its data to the
 * gift click listener, toggles a single selection, restyles the visible cell, reports the choice
 * to the item listener and asks the gallery to reset the other pages.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ViewPagerPropItemAdapter extends BaseAdapter
{
	
	/**
	 * The list is held by reference and not copied, and every page adapter indexes into the whole
	 * list rather than a slice of it.
	 */
	private List<PropBean.PropInfoBean> propList;
	/**
	 * Level shown on locked slots, displayed as levelText followed by 级解锁.
	 */
	private String levelText;

	/**
	 * Keys are global list indices from 0 to totalCount minus 1, and initSelection fills all of
	 * them. Both initSelection and toggleSelection leave at most one value true.
	 */
	private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>(); // 道具的选中状态
	private int selectedPosition = -1;
	/**
	 * Owner gallery. It must be non-null for the full constructor, because initSelection reads its
	 * selectedPosition and selectedId.
	 */
	private PropGridViewGallery gridGallery;

	private OnItemSelectedListener itemSelectedListener;
	/**
	 * Zero-based index of the page this adapter shows.
	 */
	private int pageIndex;
	private int pageItemCount;// 每一页个数
	private Context context;
	private GridViewGallery.onGiftImageClickListener onGiftClickListener;

	/**
	 * List size taken once at construction, so getCount does not follow later changes to the list.
	 */
	int totalCount;
	/**
	 * Holder of the cell most recently bound by getView. The bind methods receive it as a
	 * parameter, so this field only carries it between the two steps of getView.
	 */
	ViewHolder viewHolder;

	/**
	 * Styles 2 and 3 use white text and translucent icons. Style 1 has its own unselected text
	 * colors, and any other style keeps the defaults.
	 */
	private int styleType;

	/**
	 * Caches the child views of one inflated view_prop_item cell and is stored as the cell's tag.
	 */
	public static class ViewHolder
	{
		CustomImageView iconView;
		TextView nameText;
		TextView priceText;
		TextView countText;
		ImageView unavailableIcon;// prop not usable here, covered with an unavailable image
		ImageView selectIcon; // selection marker
		RelativeLayout giftLayout;
		LinearLayout container;

		ImageView emptyIcon;
		LinearLayout unlockContainer;
		TextView unlockLevelText;
		ImageView lockedIcon;
	}

	/**
	 * Sets only the context and the list, so page, page size and gallery keep their default
	 * values.
	 */
	public ViewPagerPropItemAdapter(Context context, List<?> date)
	{
		this.context = context;
		propList = (List<PropBean.PropInfoBean>) date;
	}

	/**
	 * date must hold PropInfoBean elements, because the unchecked cast is only checked when an
	 * item is read. gridGallery and totalCount are assigned before initSelection, which reads
	 * both.
	 */
	public ViewPagerPropItemAdapter(Context context, List<?> date, int page, int pageItemNum, GridViewGallery.onGiftImageClickListener onGiftClickListener, int styleType, PropGridViewGallery pge, String levelText)
	{
		MasterLog.c("TestSword", "init adapter the list size is [" + date.size() + "] and pageItemCount is [" + pageItemNum + "]");

		this.gridGallery = pge; // Used for reset the other page to be unselected

		this.context = context;
		this.pageIndex = page;
		this.pageItemCount = pageItemNum;
		this.levelText = levelText;
		propList = new ArrayList<PropBean.PropInfoBean>();
		totalCount = date.size();
		this.styleType = styleType;

		propList = (List<PropBean.PropInfoBean>) date;
		this.onGiftClickListener = onGiftClickListener;
		initSelection(); // init the selected status of items
	}

	@Override
	public int getCount()
	{
		// Counts full pages, so pageItemCount must not be zero. Example: 10 props at 8 per page
		// give size 1, so page 0 shows 8 and page 1 shows 10 minus 8, which is 2. With 16 props
		// size is 2, and pages 0 and 1 both show 8.
		int size = totalCount / pageItemCount;

		MasterLog.c("TestSword", "Enter [getCount] and size is " + size + "and index is " + pageIndex);
		if (pageIndex == size)// 已经是最后一页
		{
			return totalCount - pageIndex * pageItemCount;
		}
		else
		{
			return pageItemCount;
		}
	}

	@Override
	public Object getItem(int position)
	{

		MasterLog.c("TestSword", "Enter into [getItem]");
		// Converts the page-relative position to a global index. For example, page 2 with 8 per
		// page and position 3 reads index 19.
		return propList.get(pageItemCount * pageIndex + position);
	}

	@Override
	public long getItemId(int position)
	{
		MasterLog.c("TestSword", "Enter into [getItemId]");

		// Returns the page-relative position, not the global index.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2)
	{

		MasterLog.c("TestSword", "Enter into [getView]");
		// Only a new view is inflated and has its children cached. A recycled view brings its
		// holder back through its tag.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.view_prop_item, null);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.prop_num);

			viewHolder.iconView = (CustomImageView) convertView.findViewById(R.id.iv_gv_item_icon);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_gv_item_Name);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.pc);
			viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.giftSelect);
			viewHolder.giftLayout = (RelativeLayout) convertView.findViewById(R.id.giftRL);

			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.prop_container);
			viewHolder.unavailableIcon = (ImageView) convertView.findViewById(R.id.prop_unavailable);

			viewHolder.emptyIcon = (ImageView) convertView.findViewById(R.id.empty_icon);
			viewHolder.unlockContainer = (LinearLayout) convertView.findViewById(R.id.unlock_container);
			viewHolder.unlockLevelText = (TextView) convertView.findViewById(R.id.unlock_level);
			viewHolder.lockedIcon = (ImageView) convertView.findViewById(R.id.locked_icon);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The prop id chooses the binding: -10000 marks an empty slot, -20000 marks a locked slot,
		// and any other id is a real prop.
		if ("-10000".equals(propList.get(pageItemCount * pageIndex + position).getPropId()))
		{
			// Empty Slot
			MasterLog.c("FillGift", "empty gift id ");

			bindEmpty(viewHolder, position);
		}
		else if ("-20000".equals(propList.get(pageItemCount * pageIndex + position).getPropId()))
		{
			// Locked Slot
			MasterLog.c("FillGift", "locked gift id ");
			bindLocked(viewHolder, position);
		}
		else
		{
			// Normal Slot
			bindItem(viewHolder, position);
		}

		return convertView;
	}

	private void bindItem(final ViewHolder viewHolder, final int position)
	{
		// A null entry leaves the recycled cell exactly as it was last bound.
		if (null != propList.get(pageItemCount * pageIndex + position))
		{
			viewHolder.container.setVisibility(View.VISIBLE);
			viewHolder.emptyIcon.setVisibility(View.GONE);
			viewHolder.unlockContainer.setVisibility(View.GONE);

			// Only prop types 1 and 2 are usable here. Any other type is greyed out, gets the
			// unavailable background and shows the unavailable overlay.
			if ("1".equals(propList.get(pageItemCount * pageIndex + position).getPropType())
					|| "2".equals(propList.get(pageItemCount * pageIndex + position).getPropType()))
			{
				setItemTextColor(viewHolder);
				viewHolder.unavailableIcon.setVisibility(View.GONE);
				// The selection style overrides the base colors just set, so it has to run after
				// setItemTextColor.
				updateSelectionStyle((pageItemCount) * pageIndex + position, viewHolder.selectIcon, viewHolder.nameText, viewHolder.priceText, viewHolder.countText);
			}
			else
			{
				viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_grey));
				viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.text_color_grey));
				viewHolder.countText.setTextColor(context.getResources().getColor(R.color.text_color_grey));
				viewHolder.countText.setBackgroundResource(R.drawable.bg_amount_unavailable);
				viewHolder.unavailableIcon.setVisibility(View.VISIBLE);
			}

			// Resets to the default icon so that a recycled cell starts from it before
			// ImageLoader.display is given this prop's mobile icon.
			viewHolder.iconView.setImageResource(R.drawable.no_gift); // use the default icon
			viewHolder.nameText.setText(propList.get(pageItemCount * pageIndex + position).getPropName());

			viewHolder.priceText.setText("+" + propList.get(pageItemCount * pageIndex + position).getExp() + "经验");
			viewHolder.countText.setText(propList.get(pageItemCount * pageIndex + position).getCount());

			// Styles 2 and 3 use the transparent lock and empty images. Other styles use the
			// opaque images and reset the lock icon's alpha to full.
			if (styleType == 2 || styleType == 3)
			{
				viewHolder.lockedIcon.setImageResource(R.drawable.icon_unlock_transparent);
				viewHolder.emptyIcon.setImageResource(R.drawable.icon_prop_empty_transparent);
			}
			else
			{
				viewHolder.lockedIcon.setImageResource(R.drawable.icon_unlock);
				viewHolder.emptyIcon.setImageResource(R.drawable.icon_prop_empty);

				viewHolder.lockedIcon.setAlpha(1f);
			}

			// The count badge hides for values of 1 or less, so "1" hides it and "3" shows it.
			if (NumberUtils.parseInt(propList.get(pageItemCount * pageIndex + position).getCount()) <= 1)// 数目不大于一时不显示
			{
				viewHolder.countText.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.countText.setVisibility(View.VISIBLE);
			}

			ImageLoader.getInstance().display(viewHolder.iconView, propList.get(pageItemCount * pageIndex + position).getMobIcon());
			// The listener is attached again on every bind, so it captures the position this cell
			// currently shows.
			viewHolder.giftLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// An unusable type only shows a toast and never changes the selection or calls
					// any listener.
					if (!("1".equals(propList.get(pageItemCount * pageIndex + position).getPropType()) || "2".equals(propList.get(pageItemCount * pageIndex + position).getPropType())))
					{
						ToastUtils.showToast("暂只能在网页端使用");
						return;
					}
					if (null != onGiftClickListener)
					{
						MasterLog.c("TestSword", "Enter Into ImageClick inner");

						int[] location = new int[2];
						viewHolder.iconView.getLocationOnScreen(location);
						// Payload in this order: icon screen location, the fixed "-1", mobile
						// icon, 1, prop type, parsed count, parsed prop id.
						Object[] valuePair = new Object[] { location, "-1", propList.get(pageItemCount * pageIndex + position).getMobIcon(), 1, propList.get(pageItemCount * pageIndex + position).getPropType(), NumberUtils.parseInt(propList.get(pageItemCount * pageIndex + position).getCount()), NumberUtils.parseInt(propList.get(pageItemCount * pageIndex + position).getPropId()) };

						onGiftClickListener.onGiftImageClick(pageItemCount * pageIndex + position, valuePair);
					}
					// Toggling runs after the gift callback and before the report below, which
					// reads the new state.
					toggleSelection(pageItemCount * pageIndex + position);

					// report the selected item
					if (null != itemSelectedListener)
					{
						// Reads the state that toggleSelection just wrote. initSelection gave
						// every index a value, so the lookup is non-null for any index on a page.
						if (selectedMap.get(pageItemCount * pageIndex + position))
						{
							itemSelectedListener.onItemSelected(pageItemCount * pageIndex + position, propList.get(pageItemCount * pageIndex + position).getPropId());
						}
						else // the user has unselected the prop, clear the selection
						{
							// A deselect is reported as index -1 with an empty id.
							itemSelectedListener.onItemSelected(-1, "");
						}
					}

					gridGallery.resetOtherPages();
				}
			});
		}
	}

	/**
	 * For an empty slot the container goes INVISIBLE instead of GONE, so the cell keeps its layout
	 * size while only the empty image shows.
	 */
	private void bindEmpty(final ViewHolder viewHolder, final int position)
	{
		if (null != propList.get(pageItemCount * pageIndex + position))
		{

			viewHolder.selectIcon.setVisibility(View.GONE);

			viewHolder.countText.setVisibility(View.GONE);
			viewHolder.unavailableIcon.setVisibility(View.GONE);

			viewHolder.container.setVisibility(View.INVISIBLE);
			viewHolder.unlockContainer.setVisibility(View.GONE);
			viewHolder.emptyIcon.setVisibility(View.VISIBLE);

			//  change the alpha 
			if (styleType == 2 || styleType == 3)
			{
				// Alpha is set on both branches because a recycled cell may still carry the 0.2
				// from an earlier style 2 or 3 bind.
				viewHolder.emptyIcon.setAlpha(0.2f);
			}
			else
			{
				viewHolder.emptyIcon.setAlpha(1f);
			}
		}
	}

	/**
	 * Hides the same views as an empty slot but shows the unlock block instead. For example,
	 * levelText "10" shows 10级解锁.
	 */
	private void bindLocked(final ViewHolder viewHolder, final int position)
	{
		if (null != propList.get(pageItemCount * pageIndex + position))
		{

			viewHolder.selectIcon.setVisibility(View.GONE);

			viewHolder.countText.setVisibility(View.GONE);
			viewHolder.unavailableIcon.setVisibility(View.GONE);

			viewHolder.container.setVisibility(View.INVISIBLE);
			viewHolder.emptyIcon.setVisibility(View.GONE);
			viewHolder.unlockContainer.setVisibility(View.VISIBLE);
			viewHolder.unlockLevelText.setText(levelText + "级解锁");

			//  change the alpha 
			if (styleType == 2 || styleType == 3)
			{
				viewHolder.lockedIcon.setAlpha(0.2f);
			}
			else
			{
				viewHolder.lockedIcon.setAlpha(1f);
			}
		}
	}

	/**
	 * position is a global index. Selecting sets every other entry false and records
	 * selectedPosition, while deselecting clears only this entry. Writing existing keys during the
	 * entrySet loop does not change the HashMap's structure, so the iteration continues normally.
	 */
	private void toggleSelection(int position)
	{
		if (selectedMap.get(position))
		{
			selectedMap.put(position, false);
		}
		else
		{
			selectedMap.put(position, true);
			selectedPosition = position;
			for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet())
			{
				if(entry.getKey() != position)
				{
					selectedMap.put(entry.getKey(), false);
					MasterLog.c("MAPMAP","KEY IS " + entry.getKey());
					
				}
			}
		}
		
		// The visible cell is restyled at once, and notifyDataSetChanged then rebinds every cell
		// on this page from the map.
		updateSelectedView(position);
	
		for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet())
		{
			MasterLog.c("MAPMAP", "Object is " + this.toString() + "! KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
		}

		notifyDataSetChanged();
	}

	/**
	 * Applies the selected or unselected look for a global index. position must be a key in
	 * selectedMap, or the unboxing fails.
	 */
	private void updateSelectionStyle(int position, View selectIcon, TextView nameText, TextView priceText, TextView countText)
	{
		if (selectedMap.get(position))
		{
			selectIcon.setVisibility(View.VISIBLE);

			nameText.setTextColor(context.getResources().getColor(R.color.gift_text_select));
			priceText.setTextColor(context.getResources().getColor(R.color.gift_text_select));
			
			countText.setBackgroundResource(R.drawable.bg_amount_pressed);
			
			if (styleType == 2 || styleType == 3)
			{
				countText.setTextColor(context.getResources().getColor(R.color.text_color_black));
				
			}else{
				// On a selected cell the count text is black for styles 2 and 3 and white for
				// every other style.
				countText.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
			}
		}
		else
		{
			selectIcon.setVisibility(View.GONE);
			countText.setTextColor(context.getResources().getColor(R.color.text_color_orange));
			countText.setBackgroundResource(R.drawable.bg_amount);

			// Unselected name and price are white for styles 2 and 3 and use style 1's own colors.
			// Any other style keeps what setItemTextColor set.
			if (styleType == 2 || styleType == 3)
			{
				nameText.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
				priceText.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
			}

			if (styleType == 1)
			{
				nameText.setTextColor(context.getResources().getColor(R.color.personal_letter_title));
				priceText.setTextColor(context.getResources().getColor(R.color.gift_textprc_normal));
			}

		}
	}

	private void updateSelectedView(int position)
	{
		// Uses the gallery's shown page, curDot, and restyles only when the offset position falls
		// among its children. Index 19 on page 2 with 8 per page is child 3, while index 5 gives a
		// negative offset and is skipped.
		GridView currentPageView = (GridView) gridGallery.pageViews.get(gridGallery.curDot);
		if (position - pageItemCount * pageIndex >= 0 && position - pageItemCount * pageIndex <= currentPageView.getChildCount() - 1)
		{
			View item = currentPageView.getChildAt(position - pageItemCount * pageIndex);
			updateSelectionStyle(position, item.findViewById(R.id.giftSelect), (TextView)item.findViewById(R.id.tv_gv_item_Name), (TextView)item.findViewById(R.id.pc), (TextView)item.findViewById(R.id.prop_num));
		}
	}
	/**
	 * Initialize the selection information
	 */
	public void initSelection()
	{
		for (int i = 0; i < totalCount; i++)
		{
			// The remembered selection comes back only if the prop now at that index still has the
			// remembered id. A selectedPosition of -1 never equals a loop index, so propList.get
			// is never called with it.
			if (i == gridGallery.selectedPosition && gridGallery.selectedPosition != -1 && gridGallery.selectedId.equals(propList.get(gridGallery.selectedPosition).getPropId()))
			{
				selectedMap.put(i, true);
			}
			else
			{
				selectedMap.put(i, false);
			}
		}

	}

	/**
	 * Determine whether any item is selected
	 */
	public boolean hasSelection()
	{
		// Checks every entry and returns true if any value is true, or false for an empty map.
		boolean isSelected = false;
		for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet())
		{
			MasterLog.c("MAPMAP", "KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
			if (selectedMap.get(entry.getKey()))
			{
				isSelected = true;
			}
		}

		return isSelected;
	}

	public String formatFloat(float value)
	{
		// Whole values print without a decimal part, so 3.0 gives "3" and 2.5 gives "2.5".
		if (Math.round(value) - value == 0)
		{
			return String.valueOf((long) value);
		}
		return String.valueOf(value);
	}

	/**
	 * Base colors for a usable prop, applied before the selection style.
	 */
	private void setItemTextColor(ViewHolder viewHolder)
	{
		if (styleType == 2 || styleType == 3)
		{
			viewHolder.nameText.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
			viewHolder.priceText.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
		}
		else
		{
			viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_orange));
			viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.text_color_orange));
		}
		viewHolder.countText.setTextColor(context.getResources().getColor(R.color.text_color_orange));
	}
	private void logDensity()
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		MasterLog.c("density", "gift density:" + metrics.density + ",densityDpi:" + metrics.densityDpi);
	}

	/**
	 * Only one listener is kept, so a later call replaces it and null stops the reports.
	 */
	public void setItemSelectedListener(OnItemSelectedListener listener)
	{
		this.itemSelectedListener = listener;
	}

	/**
	 * Interface for remember the data of selected props
	 */
	public interface OnItemSelectedListener
	{
		/**
		 * position is the global index of the selected prop, or -1 with an empty id after a
		 * deselect.
		 */
		public void onItemSelected(int position, String id);
	}

}
