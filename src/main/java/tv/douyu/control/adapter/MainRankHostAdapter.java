/*
 * Fills rows of a ranking list of hosts from MainRankBean items. getView inflates a row once and
 * keeps its ViewHolder in the view's tag, so recycled rows skip the lookups. Each later call
 * rewrites every widget from the bean at that position. A follow listener set from outside is
 * called with the bean, the row's follow button and the displayed rank.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.MainRankBean;
import tv.douyu.view.view.CustomImageView;

public class MainRankHostAdapter extends BaseListAdapter<MainRankBean> {

	/**
	 * Used both to inflate rows and to read strings, colours and resources.
	 */
	private Activity activity;

	/**
	 * The same list handed to the base adapter; getView reads rows from it by position.
	 */
	private List<MainRankBean> beans;
	
	public void setOnFollowClickListener(OnFollowClickListener onFollowClickListener) {
		this.onFollowClickListener = onFollowClickListener;
	}

	public interface OnFollowClickListener {
		public void onFollowClick(MainRankBean bean, TextView tv_follow, String rank);
	}
	
	/**
	 * Stays null until setOnFollowClickListener is called; while it is null, getView attaches no
	 * click handler.
	 */
	OnFollowClickListener onFollowClickListener;
	
	public MainRankHostAdapter(List<MainRankBean> beans, Activity activity) {
		super(beans);
		this.activity = activity;
		this.beans = beans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new convertView gets a fresh holder stored as its tag; a recycled one returns the
		// holder stored when it was first inflated.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = getInflater(activity).inflate(R.layout.main_rank_host_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MainRankBean bean = beans.get(position);
		
		ImageLoader.getInstance().display(holder.img_avatar, bean.getAvatar());
		// Only the exact string "true" shows the live badge; any other value hides it, so a
		// recycled row never keeps a stale badge.
		if (bean.getIs_live().equals("true")) {
			holder.img_on_live.setVisibility(View.VISIBLE);
		} else {
			holder.img_on_live.setVisibility(View.GONE);
		}
		holder.tv_name.setText(bean.getName());
		holder.tv_sort.setText(bean.getSort());
		// The displayed rank is the position plus four, so position 0 shows "4" and position 5
		// shows "9".
		holder.tv_rank.setText(String.valueOf(position + 4));

		// The diff is parsed, reformatted with one decimal place and placed into the rank_diff
		// template. Only the first occurrence of the formatted number inside the result is
		// coloured fc_09.
		if(!TextUtils.isEmpty(bean.getDiff())){
			// 区分高亮颜色
			String diff = NumberUtils.formatNumber(NumberUtils.parseNumber(bean.getDiff()), 1);
			
			String result = String.format(activity.getString(R.string.rank_diff), diff);
			SpannableString ss = new SpannableString(result);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.fc_09));
			ss.setSpan(foregroundColorSpan, result.indexOf(diff), result.indexOf(diff) + diff.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			holder.tv_diff.setText(ss);
		}else{
			// Clearing the text keeps a recycled row from showing the previous row's diff.
			holder.tv_diff.setText("");
		}
		
		// STATUS_UP and STATUS_DOWN pick the up and down arrows. Any other status, including null,
		// shows the balance icon.
		if (TextUtils.equals(MainRankBean.STATUS_UP, bean.getStatu())) {
			holder.img_updown.setImageResource(R.drawable.icon_main_rank_up);
		} else if (TextUtils.equals(MainRankBean.STATUS_DOWN, bean.getStatu())) {
			holder.img_updown.setImageResource(R.drawable.icon_main_rank_down);
		} else {
			holder.img_updown.setImageResource(R.drawable.icon_main_rank_balance);
		}

		// Final copies so the anonymous click handler can read the holder and the position.
		final ViewHolder b = holder;
		final int p = position;
		if (onFollowClickListener != null) {
			holder.tv_follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the same rank text the row shows, as a string: position 2 sends "6".
					onFollowClickListener.onFollowClick(bean, b.tv_follow, (p + 4) + "");
				}
			});
		}
		// The selected state and the label are set in both branches, so a recycled button always
		// matches the current bean.
		if (TextUtils.equals(bean.getFollowed(), MainRankBean.STATUS_FOLLOWED)) {
			holder.tv_follow.setSelected(true);
			holder.tv_follow.setText(activity.getString(R.string.btn_main_rank_followed));

		} else {
			holder.tv_follow.setSelected(false);
			holder.tv_follow.setText(activity.getString(R.string.btn_main_rank_unfollowed));
		}

		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.tv_rank) TextView tv_rank;
		@InjectView(R.id.img_avatar) CustomImageView img_avatar;
		@InjectView(R.id.tv_name) TextView tv_name;
		@InjectView(R.id.tv_sort) TextView tv_sort;
		@InjectView(R.id.img_on_live) ImageView img_on_live;
		@InjectView(R.id.img_updown) ImageView img_updown;
		@InjectView(R.id.tv_follow) TextView tv_follow;
		@InjectView(R.id.tv_diff) TextView tv_diff;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
