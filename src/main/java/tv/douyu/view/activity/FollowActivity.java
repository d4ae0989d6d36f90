/*
 * Shows the user's followed streamers as a paged pull-to-refresh list and lets them unfollow
 * rooms, either one at a time by long click or in bulk through an edit mode. Loading starts in
 * refreshList, which checks the network, and goes on to requestFollowList, which fetches 20 rows
 * at pageOffset into followBeans, the list the adapter renders. In edit mode, item clicks,
 * select-all and updateSelection keep selectedRoomIds, the item check flags and the cancel button
 * label in step. cancelFollows sends the selected ids and then reloads from the first page.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.FollowListActAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.FollowBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.helper.PersonalLetterAnim;

public class FollowActivity extends BaseBackActivity {

	/**
	 * Backing list shared with followAdapter. It is changed in place (cleared, appended), so the
	 * adapter keeps seeing the same instance.
	 */
	private List<FollowBean> followBeans = null;
	private FollowListActAdapter followAdapter = null;

	private ListViewPromptMessageWrapper promptWrapper = null;

	private LoadingDialog loadingDialog = null;

	/**
	 * True while the bottom cancel bar is shown; in this mode item clicks toggle check boxes
	 * instead of opening rooms.
	 */
	private boolean editMode = false;

	/**
	 * Flipped by the select-all button; updateSelection also sets it whenever the selected count
	 * equals the adapter count.
	 */
	private boolean allSelected = false;

	/**
	 * Room ids queued for unfollowing. It is filled by checkbox clicks, by select-all or by a
	 * single long click, and cancelFollows joins it into one request.
	 */
	private List<String> selectedRoomIds = null;

	@InjectView(R.id.follow_list_view)
	PullToRefreshListView follow_list_view;

	@InjectView(R.id.layout_cancel_follow)
	RelativeLayout layout_cancel_follow;

	@InjectView(R.id.tv_select_sum)
	TextView tv_select_sum;

	PersonalLetterAnim letterAnim = null;
	int cancelLayoutHeight;
	/**
	 * Offset of the next page request. It grows by 20 for each scroll-to-end load and returns to 0
	 * on any clearing reload.
	 */
	private int pageOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		initViews();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Fires on every layout pass, so the list padding follows the cancel bar each time edit
		// mode changes its visibility.
		layout_cancel_follow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cancelLayoutHeight = layout_cancel_follow.getHeight();
				MasterLog.c("cici", "cancelLayoutHeight: " + cancelLayoutHeight);
				if (editMode) {
					// A measured height of zero falls back to 240, so the bottom rows are still
					// pushed clear of the bar.
					if (cancelLayoutHeight == 0) {
						cancelLayoutHeight = 240;
					}
					// Bottom padding equal to the bar height lets the last rows scroll above the
					// cancel bar.
					follow_list_view.getRefreshableView().setPadding(0, 0, 0, cancelLayoutHeight);
				} else {
					follow_list_view.getRefreshableView().setPadding(0, 0, 0, 0);
				}
			}
		});
	}

	@Override
	protected void setToolBarInfo() {
		super.setToolBarInfo();

		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("编辑");
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty list blocks entering edit mode, but leaving edit mode is always
				// allowed.
				if (followAdapter.getCount() == 0 && !editMode) {
					ToastUtils.show("您还没有关注的主播");
					return;
				}
				toggleEditMode();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageOffset = 0;
		// Passing clear=true replaces the list from the first page without the full loading state.
		refreshList(false, true);
	}

	@Override
	public void onBackPressed() {
		// Back first leaves edit mode, so a second press is needed to close the screen.
		if (editMode) {
			toggleEditMode();
		} else {
			super.onBackPressed();
		}
	}

	private void toggleEditMode() {
		// The selection is dropped on every toggle, in both directions, so each edit session
		// starts with no rooms chosen and a plain label.
		selectedRoomIds.clear();
		allSelected = false;
		updateCancelButton(selectedRoomIds.size());
		editMode = !editMode;
		if (editMode) {
			// 打开编辑按钮
			PointManager.getInstance().putDot("click_follow_edit|page_follow");
			btn_right.setText("取消");
			layout_cancel_follow.setAnimation(letterAnim.slideInFromBottom());
			layout_cancel_follow.setVisibility(View.VISIBLE);
			// Pull-to-refresh is switched off on entering edit mode and switched back on when
			// leaving it.
			follow_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			// 点击取消按钮
			PointManager.getInstance().putDot("click_follow_cancel|page_follow");
			btn_right.setText("编辑");
			layout_cancel_follow.setAnimation(letterAnim.slideOutToBottom());
			layout_cancel_follow.setVisibility(View.GONE);
			follow_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

			// Leaving edit mode also clears each bean's check flag, so the checkboxes are blank
			// the next time edit mode is entered.
			for (int i = 0; i < followAdapter.getCount(); i++) {
				followAdapter.getItem(i).setIsCheck(false);
			}
		}
		followAdapter.setEditMode(editMode);
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		letterAnim = new PersonalLetterAnim(this);
		pageOffset = 0;
		followBeans = new ArrayList<FollowBean>();
		selectedRoomIds = new ArrayList<String>();

		// Clicking the prompt wrapper retries a full clearing load with the loading state shown.
		promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshList(true, true);
			}
		}, follow_list_view.getRefreshableView());

		promptWrapper.setEmptyMessage("暂无关注 关注主播不错过每次开播");
		promptWrapper.setEmptyText(R.drawable.icon_empty1);
		followAdapter = new FollowListActAdapter(this, followBeans, letterAnim);

		follow_list_view.getRefreshableView().setAdapter(followAdapter);
		// Pulling stays off until the first request finishes; its onComplete turns it back on.
		follow_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
		follow_list_view.setOnRefreshListener(this);

		follow_list_view.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
				if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
					NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow, null);
					return;
				}

				// Click positions are one higher than adapter indexes, so position 1 reads adapter
				// item 0. Every lookup below uses the same shift.
				if (followAdapter.getItem(position - 1) == null) {
					ToastUtils.show("数据错误");
					return;
				}

				if (editMode) {
					CheckBox cb_follow = ((CheckBox) clickedView.findViewById(R.id.checkBox_follow));
					// The checkbox is flipped on the row view first. The bean and selectedRoomIds
					// are then updated to match, so a rebind shows the same state.
					cb_follow.setChecked(!cb_follow.isChecked());
					followAdapter.getItem(position - 1).setIsCheck(cb_follow.isChecked());
					updateSelection(cb_follow.isChecked(), followAdapter.getItem(position - 1).getRoomId());
					if (isAllItemsChecked()) {
					}
					// 点击item
					PointManager.getInstance().putDot("click_follow_item|page_follow");
				} else {
					FollowBean follow = followAdapter.getItem(position - 1);
					PointManager.getInstance().putPointCode("click_follow_my_room|page_follow", DotUtil.buildParams("rid", follow.getRoomId(), "tid", follow.getGameTagId(), "pos", String.valueOf(position)));
					follow.startPlayActivity(getActivity());
				}
			}
		});

		follow_list_view.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View selectedView, int position, long id) {
				FollowBean followBean = followAdapter.getItem(position - 1);
				if (followBean == null) {
					ToastUtils.show("数据错误");
					return true;
				}
				// A long click replaces any existing selection with just this room, so the confirm
				// dialog unfollows only it.
				selectedRoomIds.clear();
				selectedRoomIds.add(followBean.getRoomId());
				showCancelConfirm("是否取消关注");
				return true;
			}
		});

		follow_list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Paging is suppressed in edit mode. Each time the last row shows, the next 20 are
				// requested and appended without clearing: offset 0, then 20, then 40.
				if (!editMode) {
					pageOffset = pageOffset + 20;
					refreshList(false, false);
				}
			}
		});
		refreshList(true, true);
	}

	/**
	 * Returns true only when followBeans is non-empty and every bean is checked. The first
	 * unchecked bean returns false at once, and an empty list returns false because tag is never
	 * set.
	 */
	private boolean isAllItemsChecked() {
		boolean tag = false;
		for (FollowBean bean : followBeans) {
			if (bean.isCheck()) {
				tag = true;
			} else {
				return false;
			}
		}
		return tag;
	}

	/**
	 * @param showLoading 是否显示加载状态
	 * @param clear 是否清理列表
	 */
	private void refreshList(boolean showLoading, boolean clear) {
		// When offline, shows the empty state and ends any running pull animation.
		if (!SoraApplication.getInstance().isNetworkConnected()) {
			NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow, null);
			promptWrapper.showEmptyState();
			follow_list_view.onRefreshComplete();
		} else {
			if (showLoading) {
				promptWrapper.showLoadingState();
				follow_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			requestFollowList(clear);
		}
	}

	private void requestFollowList(final boolean clear) {
		// A clearing load always starts at offset 0, whatever the scroll position.
		if (clear) {
			pageOffset = 0;
		}
		APIHelper.getInstance().getFollowList(this, pageOffset, 20, new DefaultListCallback<FollowBean>(getBaseHandler()) {
			@Override
			public void onSuccess(List<FollowBean> data) {
				// A full page of 20 rows means more may follow; a shorter or null page is marked
				// as the last. For example, 20 rows gives false and 7 rows gives true.
				if (data != null && data.size() >= 20) {
					follow_list_view.setIsLastPage(false);
				} else {
					follow_list_view.setIsLastPage(true);
				}
				// Clearing happens only after a successful response, so a failed reload leaves the
				// old rows in place.
				if (clear) {
					followBeans.clear();
				}
				Util.appendList(data, followBeans);
				followAdapter.notifyDataSetChanged();
				if (followBeans.size() == 0) {
					promptWrapper.showContent();
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				promptWrapper.showEmptyState();
			}

			@Override
			public void onComplete() {
				// Runs after both success and failure, re-enabling pull-down and closing the
				// refresh header.
				follow_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				follow_list_view.onRefreshComplete();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMengUtils.onPageStart(this, "我的关注");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMengUtils.onPageEnd(this, "我的关注");
	}

	@OnClick(R.id.btn_select_all)
	public void OnSelectAllClick() {
		PointManager.getInstance().putDot("click_follow_selall|page_follow");
		// Each press flips between checking every row and checking none. The ids are rebuilt from
		// scratch, so duplicates cannot pile up.
		allSelected = !allSelected;
		selectedRoomIds.clear();
		for (int i = 0; i < followAdapter.getCount(); i++) {
			if (allSelected) selectedRoomIds.add(followAdapter.getItem(i).getRoomId());
			followAdapter.getItem(i).setIsCheck(allSelected);
		}
		updateCancelButton(selectedRoomIds.size());
		followAdapter.notifyDataSetChanged();
	}

	@OnClick(R.id.tv_select_sum)
	public void OnCancelClick() {
		if (selectedRoomIds.size() <= 0) {
			ToastUtils.show("请先选择直播间");
			return;
		}
		showCancelConfirm("确认不再关注选中的" + selectedRoomIds.size() + "个主播？");
	}

	/**
	 * Shared by the long click and the bulk cancel button. Only the positive button triggers
	 * cancelFollows, which reads selectedRoomIds at that moment.
	 */
	public void showCancelConfirm(String message) {
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage(message);
		dialog.setNegativeButtonText("取消");
		dialog.showPositiveButton("确定");
		dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
			@Override
			public void onNegative() {
			}

			@Override
			public void onPositive() {
				cancelFollows();
			}
		});
		dialog.show();
	}


	private void cancelFollows() {
		loadingDialog.showLoadingMessage("正在取消关注");
		// Ids are joined with commas and no trailing comma, so ["12","34"] becomes "12,34".
		StringBuilder roomIds = new StringBuilder();
		for (int i = 0; i < selectedRoomIds.size(); i++) {
			String roomId = selectedRoomIds.get(i);
			roomIds.append(roomId);
			if (i == selectedRoomIds.size() - 1) continue;
			roomIds.append(",");
		}

		APIHelper.getInstance().cancelFollow(this, roomIds.toString(), new DefaultStringCallback() {
			@Override
			public void onSuccess(String data) {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("stat", "1");
				PointManager.getInstance().putPointCode("click_follow_cancel_follow|page_follow", JSON.toJSONString(paramMap));
				EventBus.getDefault().post(new UpdateMyFollowEvent());
				// After success the selection is emptied, the label reset, and the list reloaded
				// from the first page with the loading state shown.
				selectedRoomIds.clear();
				updateCancelButton(selectedRoomIds.size());
				refreshList(true, true);
			}

			@Override
			public void onFailure2(String code, String msg) {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("stat", "0");
				PointManager.getInstance().putPointCode("click_follow_cancel_follow|page_follow", JSON.toJSONString(paramMap));
				ToastUtils.show("取消关注失败");
			}

			@Override
			public void onComplete() {
				// Dismissing in onComplete closes the loading dialog on both success and failure.
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * A positive count shows blue text with the count, so 3 gives "取消关注( 3 )"; zero restores the
	 * grey plain label.
	 */
	private void updateCancelButton(int count) {
		if (count > 0) {
			tv_select_sum.setTextColor(getResources().getColor(R.color.text_color_blue));
			tv_select_sum.setText("取消关注( " + count + " )");
		} else {
			tv_select_sum.setTextColor(getResources().getColor(R.color.text_color_grey));
			tv_select_sum.setText("取消关注");
		}
	}

	/**
	 * Keeps selectedRoomIds in step with a single checkbox change. The label is updated only when
	 * the list actually changed; removing an absent id leaves it untouched.
	 */
	public void updateSelection(boolean isCheck, String roomId) {
		if (isCheck) {
			if (selectedRoomIds.add(roomId)) {
				updateCancelButton(selectedRoomIds.size());
			}
		} else {
			if (selectedRoomIds.remove(roomId)) {
				updateCancelButton(selectedRoomIds.size());
			}
		}
		// With 5 rows, checking the fifth makes the size 5 and sets allSelected, so the next
		// select-all press clears everything.
		if (selectedRoomIds.size() == followAdapter.getCount()) {
			allSelected = true;
		} else {
			allSelected = false;
		}
	}
}
