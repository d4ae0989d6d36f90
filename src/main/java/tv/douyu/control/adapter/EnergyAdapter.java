/*
 * Shows energy gift tasks in a RecyclerView. Each row has the gift icon, the task name, a progress
 * bar of gifts received against required, and either a give button or a completed marker. Items
 * are deduplicated by instId at construction and in setItems, keeping the first of each in the
 * original order. Tapping give passes the row's bean to the EnergyAdapterListener set through the
 * Lombok-generated setter.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import lombok.Setter;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.EnergyTaskReleasedBean;
import tv.douyu.view.view.CustomImageView;

public class EnergyAdapter extends RecyclerView.Adapter {

	List<EnergyTaskReleasedBean> items;
	Context context;

	public EnergyAdapter(Context context, ArrayList<EnergyTaskReleasedBean> items) {
		super();

		this.context = context;
		this.items = uniqueTasks(items);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		bindViewHolder((ViewHolder) holder, position);
	}

	public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.nf_view_item_energy_item, null);
		return new ViewHolder(v);
	}

	public void bindViewHolder(ViewHolder holder, int position) {
		if (items == null || items.size() < 0) {
			return;
		}
		EnergyTaskReleasedBean mWhiteListBean = items.get(position);

		// Rows with a null bean, or with a gift count that is empty or not numeric per
		// NumberUtils, are left without binding.
		if (mWhiteListBean == null ||
			!isNumericString(mWhiteListBean.getGiftNumGet()) ||
			!isNumericString(mWhiteListBean.getGiftNum())) {
				return;
		}

		// When the bean has no icon and the context is an AbsPlayerActivity, the URL is looked up
		// by gift id and stored on the bean, so later binds reuse it.
		if (TextUtils.isEmpty(mWhiteListBean.getGiftIcon()) && (context instanceof AbsPlayerActivity)) {
			mWhiteListBean.setGiftIcon(((AbsPlayerActivity) context).giftManager.getGiftIconUrl(mWhiteListBean.getGiftId()));
		}

		ImageLoader.getInstance().display(holder.icon, NetUtil.formatUrl(mWhiteListBean.getGiftIcon()));

		holder.name.setText(mWhiteListBean.getTaskName());
		// Counts that pass the numeric check but are not plain integers fall back to 0 here.
		int received = parseIntOrDefault(mWhiteListBean.getGiftNumGet(), 0);
		int total = parseIntOrDefault(mWhiteListBean.getGiftNum(), 0);
		holder.progressBar.setMax(total);
		holder.progressBar.setProgress(received);
		// The label turns white once at least half is received and received is nonzero. With total
		// 5, received 3 gives 3 ≥ 2.5, so white; received 2 stays grey; total 0 with received 0
		// stays grey.
		holder.progressText.setTextColor(received >= total / 2.0f && received != 0 ? 0xffffffff
				: 0xff666666);
		holder.progressText.setText(mWhiteListBean.getGiftNumGet() + "/" + mWhiteListBean.getGiftNum());

		// The give button shows only while received is below total; total 0 with received 0 shows
		// the completed marker.
		if (received < total) {
			holder.giveButton.setVisibility(View.VISIBLE);
			holder.completeView.setVisibility(View.GONE);

		} else {
			holder.giveButton.setVisibility(View.GONE);
			holder.completeView.setVisibility(View.VISIBLE);
		}
	}

	private static boolean isNumericString(String str) {
		return !TextUtils.isEmpty(str) && NumberUtils.isNumber(str);
	}

	private static int parseIntOrDefault(String str, int def) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		CustomImageView icon;
		TextView name;
		ProgressBar progressBar;
		TextView progressText;
		TextView giveButton;
		TextView completeView;

		public ViewHolder(View itemView) {
			super(itemView);
			icon = (CustomImageView) itemView.findViewById(R.id.gift_image);
			name = (TextView) itemView.findViewById(R.id.energy_name);
			progressBar = (ProgressBar) itemView.findViewById(R.id.gift_progress);
			progressText = (TextView) itemView.findViewById(R.id.gift_progress_tv);
			giveButton = (TextView) itemView.findViewById(R.id.give_gift);
			completeView = (TextView) itemView.findViewById(R.id.complete);

			giveButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// A NO_POSITION holder has no current item in the adapter, so the click is ignored.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

			final EnergyTaskReleasedBean mWhiteListBean = items.get(getAdapterPosition());

			if (mWhiteListBean != null && listener != null) {
				listener.onGiveGift(mWhiteListBean);
			}
		}
	}

	/**
	 * Lombok generates setListener; while it is null, give clicks do nothing.
	 */
	@Setter
	private EnergyAdapterListener listener;

	public void setItems(List<EnergyTaskReleasedBean> items) {
		// Replaces the list with a deduplicated copy and redraws all rows.
		this.items = uniqueTasks(items);
		notifyDataSetChanged();
	}

	// keeps only the first task for each instId
	private List<EnergyTaskReleasedBean> uniqueTasks(final List<EnergyTaskReleasedBean> list) {

		// The comparator orders tasks by the first position of their instId in the list, so tasks
		// sharing an instId compare equal and later duplicates are dropped, keeping list order.
		Set<EnergyTaskReleasedBean> set =
				new TreeSet<EnergyTaskReleasedBean>(new Comparator<EnergyTaskReleasedBean>() {
					@Override
					public int compare(EnergyTaskReleasedBean o1, EnergyTaskReleasedBean o2) {
						return compareByInstId(o1, o2);
					}

					public int compareByInstId(EnergyTaskReleasedBean o1, EnergyTaskReleasedBean o2) {
						// Example: instIds [a, b, a, c] give first indices 0, 1, 0, 3, so the
						// second a compares equal to the first and is not added, leaving [a, b,
						// c]. Each comparison scans the whole list.
						return firstIndexOfInstId(list, o1.getInstId()) - firstIndexOfInstId(list, o2.getInstId());
					}
				});

		set.addAll(list);

        // Arrays.asList yields a fixed-size list, so adding to or removing from items would throw
        // UnsupportedOperationException.
        return Arrays.asList(set.toArray(new EnergyTaskReleasedBean[set.size()]));
	}

	/**
	 * TextUtils.equals also matches two null instIds; -1 is returned only when no element matches.
	 */
	private static int firstIndexOfInstId(List<EnergyTaskReleasedBean> list, CharSequence instId) {
		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.equals(list.get(i).getInstId(), instId)) {
				return i;
			}
		}
		return -1;
	}

	public interface EnergyAdapterListener {
		void onGiveGift(EnergyTaskReleasedBean bean);
	}
}
