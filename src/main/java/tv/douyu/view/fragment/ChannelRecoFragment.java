/*
 * Drives the home recommendation page: a pull-to-refresh list whose adapter draws from three lists
 * the fragment owns (recommended rooms, second-level categories with their rooms, and ads). A load
 * first requests a page of six rooms plus the ads. The category section, four rooms per category,
 * is requested after a first load that fails or returns fewer than six rooms, on the first scroll
 * to the third item or the list bottom, and on every full reload. Selected category ids come from
 * CustomHomeInfoManager; when there are none, a home config is requested once to obtain them.
 * Adapter callbacks page a single category or the room block, and preference changes refresh the
 * main tabs or switch categories.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.ChannelRecoAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.CustomHomeConfig;
import tv.douyu.model.bean.HomeRoomBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * Acts as preference listener (live switch and category selection), as click listener (every click
 * reloads everything) and as the adapter's listener for paging rooms.
 */
public class ChannelRecoFragment extends ListReloadFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, ChannelRecoAdapter.IChangeListener {
	private ChannelRecoAdapter adapter;
	/**
	 * These lists are handed to the adapter in onViewInflated; the network callbacks clear and
	 * refill them in place and then call notifyDataSetChanged.
	 */
	private List<SecondCategory> secondCategories = new ArrayList<>();
	private List<HomeRoomBean> roomBeans = new ArrayList<>();
	private List<AdvertiseBean> adBeans = new ArrayList<>();
	/**
	 * Comma-separated selected ids in the user's order; they are sorted numerically only when sent
	 * to the server, and responses are reordered back to this order.
	 */
	private String categoryIds;
	@InjectView(R.id.ptr_listview)
	PullToRefreshListView mPtrListView;
	private ListView listView;
	private LoadingDialog loadingDialog;
	private CustomHomeInfoManager homeInfoManager;
	@InjectView(R.id.buttonEmpty)
	TextView mEmptyButton;
	@InjectView(R.id.empty_layout)
	RelativeLayout mEmptyLayout;
	/**
	 * Reset to 0 for a fresh room load and advanced by the number of rooms each successful page
	 * returns.
	 */
	private int roomOffset;//房间offset
	/**
	 * Keys are single category ids; the map is emptied on every full category reload.
	 */
	private Map<String, Integer> categoryPageCounts = new HashMap<>();//每个分类下一次请求的起始位置
	private ListViewPromptMessageWrapper promptWrapper;
	/**
	 * Set after the first config request and never cleared in this class, so a later empty
	 * selection shows the empty layout instead of requesting again.
	 */
	private boolean configRequested = false;

	public static ChannelRecoFragment newInstance() {
		return new ChannelRecoFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, null, R.layout.fragment_channel_reco);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The selection is read before the listener is registered, so a later custom_category
		// change is compared against it.
		loadCategoryIds();
		AppConfig.getInstance().registerPrefsListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the listener added in onCreate so preference changes stop reaching the
		// destroyed fragment.
		AppConfig.getInstance().unregisterPrefsListener(this);
	}

	@Override
	protected void onPageEnd() {
		mPtrListView.i();
		reloadAll();
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		listView = mPtrListView.getRefreshableView();
		mPtrListView.setOnRefreshListener(this);
		promptWrapper = new ListViewPromptMessageWrapper(getActivity(), this, listView);
		// The adapter is built over the fragment's own lists and reports paging requests back
		// through setChangeListener.
		adapter = new ChannelRecoAdapter(getActivity(), secondCategories, roomBeans, adBeans);
		adapter.setChangeListener(this);
		listView.setAdapter(adapter);
		// The scroll listener is what later triggers the first category load when the first page
		// did not.
		listView.setOnScrollListener(createScrollListener());
		// refreshMainTabs casts the host to MainActivity, so this fragment must be hosted there.
		refreshMainTabs();
		loadingDialog = new LoadingDialog(getActivity());

		mEmptyButton.setVisibility(View.GONE);
	}

	@Override
	protected void onLazyLoad() {
		super.onLazyLoad();
		// true marks the first load, which lets the room callback fall back to loading categories
		// right away.
		requestRecoData(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		super.onPullDownToRefresh(refreshView);
		reloadAll();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		super.onPullUpToRefresh(refreshView);
	}

	private void loadCategoryIds() {
		homeInfoManager = CustomHomeInfoManager.getInstance();
		categoryIds = homeInfoManager.getSelectedIds();
	}

	private void requestRecoData(boolean firstLoad) {
		// Only pull-down is enabled; more rooms arrive through the adapter's change request, not
		// pull-up.
		mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		promptWrapper.showLoadingState();
		// Offline: a toast and the empty state are shown and nothing is requested.
		if (!SoraApplication.getInstance().isNetworkConnected()) {
			ToastUtils.showToast(R.string.network_disconnect);
			promptWrapper.showEmptyState();
			mPtrListView.h();
		} else {
			requestRoomPage(false, firstLoad);
			requestAdvertise();
		}
	}

	private void reloadAll() {
		// Categories are reloaded here directly with start offset 1, independent of the scroll
		// trigger.
		loadCategories(false, categoryIds, 1);
		requestRecoData(false);
	}

	private void requestAdvertise() {
		// Requests ads for three home positions; the callback below keeps at most three of them.
		AdvertiseManager.getInstance((Context) getActivity()).loadAdvertises(
				getActivity(),
				new String[]{AdvertiseBean.Position.Home_Mobile.getValue(),
						AdvertiseBean.Position.CHANNEL_HOME_RECO_2.getValue(),
						AdvertiseBean.Position.CHANNEL_HOME_RECO_3.getValue()},
				"0",
				createAdCallback()
		);
	}

	private AdvertiseManager.AdUICallBack createAdCallback() {
		return new AdvertiseManager.AdUICallBack() {
			@Override
			public void updateSuccess(List<AdvertiseBean> beans) {
				// Cleared before the check, so a null or empty response also removes previously
				// shown ads.
				adBeans.clear();
				if (beans != null && beans.size() > 0) {
					if (beans.size() > 3) {
						// Only the first three are reported as shown and displayed.
						beans = beans.subList(0, 3);
					}
					AdvertiseManager.getInstance((Context) getActivity()).reportAdvertiseShow(getActivity(), beans, "0");
					if (beans.size() > 0) {
						adBeans.addAll(beans);
					}

				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void updateFail(String errCode, String tip) {

			}
		};
	}

	/**
	 * loadMore continues from roomOffset, otherwise the page starts at 0; retry makes a failure or
	 * a short first page load the categories at once and set canLoadMore false so scrolling does
	 * not load them again.
	 */
	private void requestRoomPage(final boolean loadMore, final boolean retry) {
		if (!loadMore) {
			roomOffset = 0;
		}
		// The server receives numerically sorted ids and a page size of six.
		APIHelper.getInstance().requestRecomRooms(
				sortCategoryIds(categoryIds),
				roomOffset,
				6,
				new DefaultListCallback<HomeRoomBean>(getHandler()) {
					@Override
					public void onComplete() {
						super.onComplete();
						mPtrListView.h();
						loadingDialog.dismiss();
					}

					@Override
					public void onFailure(String code, String message) {
						super.onFailure(code, message);
						if (loadMore) {
							ToastUtils.showToast(R.string.no_more_recom_video);
							MasterLog.g("janedoe-", "换一换 接口报错了");
						}
						if (retry) {
							loadCategories(false, categoryIds, 1);
							canLoadMore = false;
						}
					}

					@Override
					public void onSuccess(List<HomeRoomBean> what) {
						super.onSuccess(what);
						roomBeans.clear();
						// Example: roomOffset 6 and a change request returning one room gives a
						// toast and resets the offset to 0, so the next change starts over;
						// returning four rooms instead makes the offset 10.
						if (loadMore && what.size() < 2) {
							ToastUtils.showToast(R.string.no_more_recom_video);
							roomOffset = 0;
						} else {
							roomOffset += what.size();
							roomBeans.addAll(sortRoomsByCategory(categoryIds, what));
							adapter.notifyDataSetChanged();
							// Tracking uses the same category-ordered list as the display, so each
							// pos value matches the shown position.
							trackRoomExposure(sortRoomsByCategory(categoryIds, what));
							if (retry) {
								// A first page with fewer than six rooms also loads the category
								// section immediately.
								if (roomBeans.size() < 6) {
									loadCategories(false, categoryIds, 1);
									canLoadMore = false;
								}
							}
						}
					}
				}
		);
	}

	/**
	 * Puts, for each selected id in order, the first room with that category first, then the rest
	 * in server order. Example: ids "5,2", rooms A(2), B(5), C(5) gives B, A, C. Lists of zero or
	 * one room are returned as given.
	 */
	private List<HomeRoomBean> sortRoomsByCategory(String categoryIds, List<HomeRoomBean> rooms) {
		if (rooms != null && rooms.size() > 1) {
			String[] cates = categoryIds.split(",");
			List<HomeRoomBean> sorted = new ArrayList<>();
			for (String cate : cates) {
				for (HomeRoomBean room : rooms) {
					if (TextUtils.equals(room.getSecondCateId(), cate)) {
						sorted.add(room);
						break;
					}
				}
			}
			// contains uses equals, so rooms already placed by the first pass are not added twice.
			for (HomeRoomBean cat : rooms) {
				if (!sorted.contains(cat)) {
					sorted.add(cat);
				}
			}
			rooms = sorted;
		}
		return rooms;
	}

	/**
	 * With no ids, the first call requests the home config, whose success calls back here with the
	 * stored ids, and later calls show the empty layout. In loadMore mode categoryIds carries a
	 * single id and roomOffset is that category's start index.
	 */
	private void loadCategories(boolean loadMore, String categoryIds, int roomOffset) {
		mEmptyLayout.setVisibility(View.GONE);
		if (TextUtils.isEmpty(categoryIds)) {
			if (!configRequested) {
				requestCustomHomeConfig();
				configRequested = true;
			} else {
				mEmptyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			requestCategories(loadMore, categoryIds, roomOffset);
		}
	}

	private void requestCategories(final boolean loadMore, final String categoryIds, final int roomOffset) {
		if (!loadMore) {
			// A full reload discards per-category offsets so each category's paging restarts.
			categoryPageCounts.clear();
		}
		// Four rooms per category are requested from the given offset.
		APIHelper.getInstance().requestRecomCategories(
				sortCategoryIds(categoryIds),
				roomOffset,
				4,
				createCategoryCallback(loadMore, categoryIds, roomOffset)
		);
	}

	private DefaultListCallback createCategoryCallback(final boolean loadMore, final String categoryIds, final int roomOffset) {
		return new DefaultListCallback<SecondCategory>(getHandler()) {
			@Override
			public void onFailure(String code, String message) {
				super.onFailure(code, message);
				if (loadMore) {
					ToastUtils.showToast(R.string.no_more_recom_video);
					MasterLog.g("janedoe-", "换一换 接口报错了");
				}
			}

			/**
			 * 网络请求回调方法；数据请求成功；
			 * @param categories 服务器返回数据
			 * @return void
			 */
			@Override
			public void onSuccess(List<SecondCategory> categories) {
				super.onSuccess(categories);
				if (!loadMore) {
					// A full reload replaces all categories, reordered to the user's selection
					// order.
					updateCategories(sortCategoriesByIds(categoryIds, categories));
				} else {
					//返回的房间数不少于2个时才更新该分类
					if (categories != null && categories.size() > 0 && categories.get(0) != null &&
							categories.get(0).getHomeRoomBeanList() != null &&
							categories.get(0).getHomeRoomBeanList().size() >= 2) {
						for (SecondCategory category : categories) {
							// Here categoryIds is the single id from onCategoryRoomsChange; only
							// that category is replaced in the adapter.
							if (TextUtils.equals(category.getId(), categoryIds)) {
								adapter.updateCategory(category);
								// Example: first change with offset 4 returns four rooms and
								// stores 8; the next change starts at 8 and, with four more rooms,
								// stores 12.
								if (categoryPageCounts.containsKey(categoryIds)) {
									categoryPageCounts.put(categoryIds,
											categoryPageCounts.get(categoryIds) + category.getHomeRoomBeanList().size());
								} else {
									categoryPageCounts.put(categoryIds, roomOffset + category.getHomeRoomBeanList().size());
								}
							}
						}
					} else {
						ToastUtils.showToast(R.string.no_more_recom_video);
						// Storing 0 makes the next change for this category start again from the
						// first room.
						categoryPageCounts.put(categoryIds, 0);
					}
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
				mPtrListView.h();
				loadingDialog.dismiss();
			}
		};
	}

	/**
	 * A single id is returned unchanged ("7" stays "7"); otherwise ids are ordered by
	 * NumberUtils.toInt and each is followed by a comma, so "12,3,7" becomes "3,7,12,".
	 */
	private String sortCategoryIds(String categoryIds) {
		String[] categoryIdsArray = categoryIds.split(",");
		if (categoryIdsArray.length != 1) {
			// Arrays.asList is backed by the array, so Collections.sort reorders the split ids in
			// place.
			List<String> ids = Arrays.asList(categoryIdsArray);
			Collections.sort(ids, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					return compareNumeric(lhs, rhs);
				}

				private int compareNumeric(String lhs, String rhs) {
					int leftNumber = NumberUtils.toInt(lhs);
					int rightNumber = NumberUtils.toInt(rhs);
					if (leftNumber > rightNumber) {
						return 1;
					} else if (leftNumber < rightNumber) {
						return -1;
					} else {
						return 0;
					}
				}
			});
			StringBuilder idBuilder = new StringBuilder();
			for (String id : ids) {
				idBuilder.append(id).append(",");
			}
			categoryIds = idBuilder.toString();
		}
		return categoryIds;
	}

	/**
	 * Same ordering as sortRoomsByCategory: the first category matching each selected id, then any
	 * remaining ones in server order; lists of zero or one entry pass through.
	 */
	private List<SecondCategory> sortCategoriesByIds(String categoryIds, List<SecondCategory> categories) {
		if (categories != null && categories.size() > 1) {
			String[] cates = categoryIds.split(",");
			List<SecondCategory> sorted = new ArrayList<>();
			for (String cate : cates) {
				for (SecondCategory category : categories) {
					if (TextUtils.equals(category.getId(), cate)) {
						sorted.add(category);
						break;
					}
				}
			}
			for (SecondCategory cat : categories) {
				if (!sorted.contains(cat)) {
					sorted.add(cat);
				}
			}
			categories = sorted;
		}
		return categories;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// The live switch is only applied while attached, since refreshMainTabs casts getActivity.
		if (TextUtils.equals("home_live_switch", key) && getActivity() != null) {
			refreshMainTabs();
		} else if ("custom_category".equals(key) && !TextUtils.equals(categoryIds, homeInfoManager.getSelectedIds())) {
			changeCategory(homeInfoManager.getSelectedIds());
		}
	}

	private void requestCustomHomeConfig() {
		APIHelper.getInstance().requestCustomHomeConfig(new JsonCallback<CustomHomeConfig>() {
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess2(CustomHomeConfig config) {
				super.onSuccess2(config);
				// Stores the config, reads the resulting selection and retries loadCategories;
				// configRequested is already true, so a still empty selection shows the empty
				// layout.
				homeInfoManager.updateConfig(config);
				categoryIds = homeInfoManager.getSelectedIds();
				loadCategories(false, categoryIds, 1);
			}

			@Override
			public void onFailure2(String code, String message) {
				super.onFailure2(code, message);
				promptWrapper.showEmptyState();
			}
		});
	}

	/**
	 * Adopts the new selection, then restarts both the category section and the room block from
	 * their first pages.
	 */
	private void changeCategory(String categoryIds) {
		this.categoryIds = categoryIds;
		loadCategories(false, this.categoryIds, 1);
		requestRoomPage(false, false);
	}

	private void refreshMainTabs() {
		// A value of "1" turns the live state on; any other value, including none, turns it off.
		if (TextUtils.equals(AppConfig.getInstance().getHomeLiveSwitch(), "1")) {
			((MainActivity) getActivity()).onStateChanged(true, false);
		} else {
			((MainActivity) getActivity()).onStateChanged(false, false);
		}
	}

	private void updateCategories(List<SecondCategory> data) {
		secondCategories.clear();
		if (data != null && data.size() > 0) {
			// Only categories accepted by the adapter's filterValidCategories are kept.
			secondCategories.addAll(ChannelRecoAdapter.filterValidCategories(data));
		}
		if (secondCategories.size() == 0) {}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Any click routed to this fragment performs a full reload.
		reloadAll();
	}

	@Override
	public void onCategoryRoomsChange(String categoryId, int currentOffset) {
		loadingDialog.showLoadingById(R.string.loading);
		// Example: with no stored count and currentOffset 3, the request starts at 4; later
		// changes use the count stored by the category callback.
		if (categoryPageCounts.containsKey(categoryId)) {
			loadCategories(true, categoryId, categoryPageCounts.get(categoryId));
		} else {
			loadCategories(true, categoryId, currentOffset + 1);
		}
	}

	@Override
	public void onChangeRequested() {
		loadingDialog.showLoadingById(R.string.loading);
		// Requests the next block of six rooms from roomOffset.
		requestRoomPage(true, false);
	}

	/**
	 * Starts true and is set false by the scroll trigger and the first-load fallback; nothing in
	 * this class sets it back to true.
	 */
	private boolean canLoadMore = true;

	/**
	 * Sends one exposure event per room, with pos as the 1-based position in the list it is given.
	 */
	private void trackRoomExposure(List<HomeRoomBean> rooms) {
		if (rooms != null && rooms.size() > 0) {
			for (int i = 0; i < rooms.size(); i++) {
				HomeRoomBean room = rooms.get(i);
				Map<String, String> params = new HashMap<>();
				params.put("pos", String.valueOf(i + 1));
				params.put("rid", room.getRoomId());
				params.put("rt", room.getRankType());
				params.put("tid", room.getSecondCateId());
				params.put("rpos", room.getRpos());
				params.put("sub_rt", room.getRecomType());
				PointManager.getInstance().sendDotWithRid("show_recommend_recom_liveroom|page_home", DotUtil.mapToJson(params));
			}
		}
	}

	private AbsListView.OnScrollListener createScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads categories once the item at index 2 becomes the first visible one or the
				// list reaches its bottom edge.
				if (firstVisibleItem == 2 || isAtBottom(firstVisibleItem, visibleItemCount, totalItemCount)) {
					if (canLoadMore) {
						MasterLog.g("janedoe-", "item 1 不可见了...");
						loadCategories(false, categoryIds, 1);
						canLoadMore = false;
					}
				}
			}

			private boolean isAtBottom(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: first 10, visible 5 and total 15 satisfies this; the last child's
				// bottom must then equal the list height.
				boolean send = firstVisibleItem + visibleItemCount == totalItemCount;
				if (send) {
					// When the sum matches, this index equals visibleItemCount - 1, the last
					// attached child.
					View lastChild = listView.getChildAt(totalItemCount - firstVisibleItem - 1);
					if (lastChild != null) {
						int bottom = lastChild.getBottom();
						int vh = listView.getHeight();
						send = bottom == vh;
						if (send) {
							MasterLog.g("janedoe-", "滑动到了底部");
						}
					} else {
						send = false;
					}
				}
				return send;
			}
		};
	}
}
