/*
 * Drives an ExpandableListView whose groups are games (CpsH5GameBean) and whose children are each
 * game's gift packs (giftInfos). A group row toggles its own expansion through the list view held
 * here and sends a tracking dot when it expands. A child row's button label encodes the gift state
 * and decides what a click does: exhausted shows a toast, claimed reopens GamePresentDialog with
 * the stored key, and otherwise a getGamePresent request claims it. On success the refresh
 * listener fires, the dialog shows the returned key, and updateProgress lowers the remaining bar
 * by one.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.CpsH5GameBean;
import tv.douyu.model.bean.GetPresentBean;
import tv.douyu.view.dialog.GamePresentDialog;
import tv.douyu.view.view.CustomImageView;

public class ExpandableGameCenterPresentAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ExpandableListView listView;
	private LayoutInflater inflater;
	private List<CpsH5GameBean> groups;
	/**
	 * Set by setRefreshListListener; while it is null, a successful claim triggers no refresh.
	 */
	RefreshListListener refreshListener;

	public ExpandableGameCenterPresentAdapter(Context context, ExpandableListView listView, List<CpsH5GameBean> groups) {
		this.context = context;
		this.listView = listView;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A game with null giftInfos has zero children, and getChild then returns null.
		return groups.get(groupPosition).giftInfos == null ? 0 : groups.get(groupPosition).giftInfos.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).giftInfos == null ? null : groups.get(groupPosition).giftInfos.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {

		final ParentViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_item_game_present_parent, parent, false);
			holder = new ParentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ParentViewHolder) convertView.getTag();
		}

		// The first group hides its divider; every later one shows it.
		if (position == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		final CpsH5GameBean gameBean = groups.get(position);
		holder.name.setText(gameBean.gameTitle);
		holder.content.setText("《" + gameBean.gameTitle + "》" + "游戏礼包");

		ImageLoader.getInstance().display(holder.icon, gameBean.smallIconUrl);

		// The icon reflects expansion at bind time; the click handler swaps it directly because it
		// toggles through listView.
		holder.statusIcon.setImageResource(isExpanded ? R.drawable.icon_pack_up : R.drawable.icon_video_drop_down);
		holder.statusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Asks listView for the current state instead of the isExpanded value captured at
				// bind time.
				if (listView.isGroupExpanded(position)) {
					listView.collapseGroup(position);
					holder.statusIcon.setImageResource(R.drawable.icon_video_drop_down);
				} else {
					listView.expandGroup(position);
					holder.statusIcon.setImageResource(R.drawable.icon_pack_up);

					// The tracking dot with the game id is sent only when a group expands.
					PointManager.getInstance().sendDotWithRid("click_gamec_giftbag_more|page_mobilegame_giftbag",
							DotUtil.buildKeyValueJson(new String[]{"game_id", gameBean.gameId}));
				}
			}
		});

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		final ChildViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_item_game_present_child, parent, false);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// The first child shows divider2 and hides divider1; the others do the reverse.
		if (childPosition == 0) {
			holder.divider2.setVisibility(View.VISIBLE);
			holder.divider1.setVisibility(View.GONE);
		} else {
			holder.divider2.setVisibility(View.GONE);
			holder.divider1.setVisibility(View.VISIBLE);
		}

		final CpsH5GameBean.GiftInfo giftInfo = groups.get(groupPosition).giftInfos.get(childPosition);

		// A non-empty keyValue means already claimed ("已领取"). Otherwise a remainCount of "0" means
		// all gone ("已领完"); anything else offers the claim ("领取").
		if (TextUtils.isEmpty(giftInfo.keyValue)) {
			if (TextUtils.equals(giftInfo.remainCount, "0")) {
				holder.button.setText("已领完");
				holder.button.setBackgroundResource(R.drawable.btn_present_right_over);
			} else {
				holder.button.setText("领取");
				holder.button.setBackgroundResource(R.drawable.btn_orange_right);
			}
		} else {
			holder.button.setText("已领取");
			holder.button.setBackgroundResource(R.drawable.btn_orange_right);
		}

		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The click decides its action from the label text set above, so those texts and
				// these checks must change together.
				if (TextUtils.equals(holder.button.getText(), "已领完")) {
					ToastUtils.showToast("抱歉，礼包已领完");
					return;
				}

				if (TextUtils.equals(holder.button.getText(), "已领取")) {
					new GamePresentDialog(context, giftInfo.keyValue, "1").show();
					return;
				}

				PointManager.getInstance().sendDotWithRid("click_gamec_giftbag_more_get|page_mobilegame_giftbag",
						DotUtil.buildKeyValueJson(new String[]{"game_id", groups.get(groupPosition).gameId}));

				// The button is made unclickable before the request, and the callback's onStart
				// makes it clickable again.
				holder.button.setClickable(false);
				APIHelper.getInstance().getGamePresent(context, giftInfo.goodsId, giftInfo.sessionId, giftInfo.giftId, giftInfo.sortIndex, new DefaultCallback<GetPresentBean>() {
					@Override
					public void onSuccess2(GetPresentBean content) {
						if (refreshListener != null) refreshListener.onRefresh();
						// The returned key and result go to the dialog. The label switches to
						// claimed, and this holder's bar drops by one locally.
						new GamePresentDialog(context, content.keyVal, content.result).show();

						holder.button.setText("已领取");

						updateProgress(holder, giftInfo, true);
					}

					@Override
					public void onFailure2(String code, String msg) {
						ToastUtils.showToast(msg);
					}

					@Override
					public void onStart() {
						holder.button.setClickable(true);
					}
				});
			}
		});

		ImageLoader.getInstance().display(holder.icon, groups.get(groupPosition).smallIconUrl);
		holder.title.setText(giftInfo.giftName);

		// An empty endTime shows "无限制" (unlimited) as the end of the period.
		if (TextUtils.isEmpty(giftInfo.endTime)) {
			holder.time.setText(giftInfo.startTime + " ~ 无限制");
		} else {
			holder.time.setText(giftInfo.startTime + " ~ " + giftInfo.endTime);
		}
		holder.content.setText(giftInfo.description);

		updateProgress(holder, giftInfo, false);

		return convertView;
	}

	/**
	 * Shows the remaining share as a percentage rounded up; ClipDrawable levels run 0 to 10000,
	 * hence ×100. Remain 3 of 8: 37.5 rounds to 38, level 3800, "剩38%". After a claim 2 remain:
	 * 25, level 2500. The drawable must be a ClipDrawable, and both counts must parse as floats.
	 */
	private void updateProgress(ChildViewHolder holder, CpsH5GameBean.GiftInfo giftInfo, boolean isRequest) {
		ClipDrawable clipDrawable = (ClipDrawable) holder.progressBar.getDrawable();
		float current = Float.parseFloat(giftInfo.remainCount);
		float total = Float.parseFloat(giftInfo.totalCount);

		if (isRequest && current > 0) {
			// A successful claim subtracts one, floored at zero, so the text then reads "已领完" when
			// nothing is left.
			current = current - 1 <= 0 ? 0 : current - 1;
		}
		int level = (int) Math.ceil(current * 100 / total);
		clipDrawable.setLevel(level * 100);

		if (current <= 0) {
			holder.progressText.setText("已领完");
		} else {
			holder.progressText.setText("剩" + level + "%");
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; all interaction goes through the claim button.
		return false;
	}

	public void setRefreshListListener(RefreshListListener refreshListListener) {
		this.refreshListener = refreshListListener;
	}

	public interface RefreshListListener {
		public void onRefresh();
	}

	/**
	 * Cached in each child view's tag, so findViewById runs only when a row is inflated.
	 */
	private class ChildViewHolder {
		private CustomImageView icon;
		private TextView title;
		private TextView time;
		private TextView progressText;
		private ImageView progressBar;
		private TextView button;
		private TextView content;
		private View divider1;
		private View divider2;

		private ChildViewHolder(View convertView) {
			icon = (CustomImageView) convertView.findViewById(R.id.icon_game);
			title = (TextView) convertView.findViewById(R.id.game_tile);
			time = (TextView) convertView.findViewById(R.id.game_time);
			progressText = (TextView) convertView.findViewById(R.id.btn_progress_txt);
			progressBar = (ImageView) convertView.findViewById(R.id.btn_progress);
			button = (TextView) convertView.findViewById(R.id.btn_down);
			content = (TextView) convertView.findViewById(R.id.game_content);
			divider1 = convertView.findViewById(R.id.divider1);
			divider2 = convertView.findViewById(R.id.divider2);
		}
	}

	class ParentViewHolder {
		private ImageView statusIcon;
		private LinearLayout statusView;
		private CustomImageView icon;
		private TextView name;
		private TextView content;
		private View divider;

		private ParentViewHolder(View convertView) {
			statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
			statusView = (LinearLayout) convertView.findViewById(R.id.iv_status_view);
			name = (TextView) convertView.findViewById(R.id.game_name);
			content = (TextView) convertView.findViewById(R.id.game_content);
			icon = (CustomImageView) convertView.findViewById(R.id.icon_game);
			divider = convertView.findViewById(com.evmeto.yuba.R.id.divider);
		}
	}


}
