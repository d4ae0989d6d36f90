/*
 * Shows a pull-to-refresh list of live rooms for one third-level category, loaded twenty at a
 * time. onCreate reads the arguments set by the factory methods. Once the view is inflated,
 * onChangeRequested builds the adapter and listeners and issues the first request. Pull-down,
 * pull-up, the last-item listener and the prompt's click handler all load through onPageEnd, which
 * uses the current list size as the offset. The callback from getPageName merges results into
 * liveBeans, refills the adapter and clears the loading flag.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.ThirdLevelAdpater;
import tv.douyu.control.adapter.ThirdLevelBaseAdapter;
import tv.douyu.control.adapter.ThirdLevelPortAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class ThirdLevelFragment extends SoraFragment {

	private static final String logTag = "ThirdLevelFragment";

	@InjectView(R.id.live_list_gv)
	public PullToRefreshListView mPullRefreshGridView;

	private ListViewPromptMessageWrapper promptWrapper;

	protected List<LiveBean> liveBeans = null;

	private ThirdLevelBaseAdapter adapter;

	private ListView listView;

	/**
	 * True while a request is in flight; onPageEnd issues no new request until the callback's
	 * onComplete resets it.
	 */
	private boolean loading;

	/**
	 * When true, the next onPageEnd clears liveBeans first, so the request starts from offset 0
	 * instead of appending.
	 */
	private boolean needReload = true;

	private String thirdLevelId = "";

	private boolean showAll;

	private boolean portCate;

	/**
	 * The isAll flag is stored as false, so onPageEnd uses loadThirdLevelLives.
	 */
	public static ThirdLevelFragment newInstance(String cateId,
			boolean isPortCate) {
		ThirdLevelFragment fragment = new ThirdLevelFragment();
		Bundle args = new Bundle(2);
		args.putString("thirdCateId", cateId);
		args.putBoolean("isPortCate", isPortCate);
		args.putBoolean("isAll", false);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Same as newInstance, but isAll is chosen by the caller; true makes onPageEnd call
	 * loadAllThirdLevelLives.
	 */
	public static ThirdLevelFragment newInstanceAll(String cateId,
			boolean isPortCate, boolean isAll) {
		ThirdLevelFragment fragment = new ThirdLevelFragment();
		Bundle args = new Bundle(2);
		args.putString("thirdCateId", cateId);
		args.putBoolean("isPortCate", isPortCate);
		args.putBoolean("isAll", isAll);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thirdLevelId = getArguments().getString("thirdCateId");
		portCate = getArguments().getBoolean("isPortCate");
		showAll = getArguments().getBoolean("isAll");
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		return createView(inflater, container, null,
				R.layout.fragment_all_game);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			MasterLog.c("POINT", "LiveFragment is Visiable");
		}
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		onChangeRequested();
	}

	public void reload() {
		if (listView != null) {
			listView.smoothScrollToPosition(0);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		super.onPullDownToRefresh(refreshView);
		// Setting needReload makes pull-down replace the list rather than extend it.
		needReload = true;
		onPageEnd();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		super.onPullUpToRefresh(refreshView);
		// needReload is left as is, so the request appends after the items already loaded.
		onPageEnd();
	}

	protected void onChangeRequested() {
		// Each call starts with an empty list and a new adapter, dropping anything loaded before.
		liveBeans = new ArrayList<LiveBean>();

		adapter = portCate ? new ThirdLevelPortAdapter(getActivity())
				: new ThirdLevelAdpater(getActivity());
		adapter.setAllRoomMode(showAll);
		adapter.setParentCateId(thirdLevelId);
		listView = mPullRefreshGridView.getRefreshableView();
		promptWrapper = new ListViewPromptMessageWrapper(getActivity(),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						needReload = true;
						onPageEnd();
					}

				}, mPullRefreshGridView.getRefreshableView());

		mPullRefreshGridView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Reaching the last item loads the next page only when automatic list
						// loading is enabled in Config.
						if (Config.getInstance(getActivity())
								.isAutoListLoading()) {
							onPageEnd();
						}
					}
				});
		mPullRefreshGridView.setOnRefreshListener(this);
		listView.setAdapter(adapter);

		onPageEnd();
	}

	protected void onPageEnd() {
		// Pulling is disabled while a request is prepared; the offline branch below and onComplete
		// restore pull-from-start.
		promptWrapper.showLoadingState();
		mPullRefreshGridView.setMode(Mode.DISABLED);
		if (!SoraApplication.getInstance().isNetworkConnected()) {
			NiftyNotification.getInstance().show(getActivity(),
					"网络连接已断开", R.id.notify_live_main,
					null);

			mPullRefreshGridView.onRefreshComplete();
			mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
			promptWrapper.showEmptyState();
			return;
		}

		// A trigger arriving while a request is in flight is dropped here.
		if (loading) {
			return;
		}

		if (needReload) {
			liveBeans.clear();
			needReload = false;
		}

		if (showAll) {
			MasterLog.g(logTag, "all mThirdLevelId="
					+ thirdLevelId + "isPortCate=" + portCate);
			// The offset is the number of beans already held and the page size is 20. For example,
			// after two full pages liveBeans holds 40, so the next call starts from 40.
			APIHelper.getInstance().loadAllThirdLevelLives(getActivity(), liveBeans.size(), 20,
					thirdLevelId, getPageName());
		} else {
			MasterLog.g(logTag, "mThirdLevelId=" + thirdLevelId
					+ "isPortCate=" + portCate);
			APIHelper.getInstance().loadThirdLevelLives(thirdLevelId, liveBeans.size(), 20,
					getPageName());
		}
		// This is set only after the request is issued; the callback's onComplete clears it.
		loading = true;
	}



	/**
	 * Creates a new callback for each request, bound to the fragment's handler.
	 */
	private DefaultListCallback getPageName() {
		return new DefaultListCallback<LiveBean>(getHandler()) {

			@Override
			public void onComplete() {
				super.onComplete();
				loading = false;
				mPullRefreshGridView.onRefreshComplete();
				mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
			}

			@Override
			public void onSuccess(List<LiveBean> list) {
				super.onSuccess(list);
				Util.mergeList(list, liveBeans);
				// If the list is still empty after merging, the no-data message is shown.
				if (liveBeans.size() < 1) {
					promptWrapper.showEmptyMessage(getString(R.string.no_data));
				}
				// The adapter is refilled from the whole liveBeans list, not just the new page.
				adapter.clearBeans();
				adapter.addBeans(liveBeans);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String error_code, String msg) {
				super.onFailure(error_code, msg);
				MasterLog.g("tag", "msg:" + msg);
				// On failure liveBeans keeps its contents, and only the view and prompt state are
				// updated.
				adapter.notifyDataSetChanged();
				mPullRefreshGridView.onRefreshComplete();
				promptWrapper.showEmptyState();
			}
		};
	};

}
