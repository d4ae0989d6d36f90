/*
 * Shows a paged grid of live rooms for one category or tag, taken from the GameBean passed in the
 * launching intent, and opens the player when a room is tapped. onCreate wires the views, builds
 * the list and adapter in initList, then calls requestData. requestData picks the tag or category
 * endpoint and uses the current list size as the offset. The callback from createListCallback
 * merges each page into the shared liveList, refreshes the adapter and clears the loading flag, so
 * only one request is in flight at a time.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MobileLiveGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class MobileLiveActivity extends BaseBackActivity {
	// tag
	private static final String LOG_TAG = "LiveActivity";
	// View
	PullToRefreshGridView refreshGridView;
	// Data
	protected int startIndex = 0;
	/**
	 * Backed by liveList itself, so calling notifyDataSetChanged after merging into the list is
	 * enough to redraw the grid.
	 */
	protected MobileLiveGridAdapter adapter = null;
	protected List<LiveBean> liveList = null;
	protected ListViewPromptMessageWrapper promptWrapper;
    private GridView gridView;
    /**
     * True from the moment a request is sent until its callback's onComplete runs; requestData
     * does nothing while it is set.
     */
    private boolean loading;
    private GameBean gameBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_live);
        MasterLog.g("zhanglei-","MobileLiveActivity onCreate");
		refreshGridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
		// The retry action empties the list first, so the next request starts again at offset 0.
		promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				liveList.clear();
				requestData(false);
			}
		}, refreshGridView.getRefreshableView());

		refreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void a() {
				// The next page loads when the last cell becomes visible only if the auto list
				// loading setting is on.
				boolean loadMore = Config.getInstance(getActivity()).isAutoListLoading();
				if (loadMore)
					requestData(false);
			}
		});
		initList();
        if (getIntent().getExtras().getSerializable("gameBean")!=null){
            gameBean = (GameBean) getIntent().getExtras().getSerializable("gameBean");
            MasterLog.g("microzhang","MobileLiveActivity mGameBean="+gameBean.toString());
        }
        setTitle(gameBean.getTagName());
        setTxt_title(gameBean.getTagName());
		startIndex = 0;
		// The first load passes true so the prompt wrapper shows its loading state; later loads
		// from pulls, retries and scrolling pass false.
		requestData(true);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

        UMengUtils.startPageTracking(this,"游戏分类列表");
	}

	@Override
	protected void onPause() {
		super.onPause();
        UMengUtils.endPageTracking(this,"游戏分类列表");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		super.onPullDownToRefresh(refreshView);
		// Pull-down discards the loaded rooms before requesting, so the refresh fetches the first
		// page again at offset 0.
		liveList.clear();
		requestData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		super.onPullUpToRefresh(refreshView);
		requestData(false);
	}

	@Override
	public void onBackPressed() {
		// When this is the only activity on the stack, back opens MainActivity before finishing
		// instead of just closing.
		if (DYActivityManager.getInstance().getStackSize() == 1) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else
			super.onBackPressed();
	}

	protected void initList() {
		// Swipe-back is allowed only when another activity lies beneath this one on the stack.
		setSwipeBackEnable(DYActivityManager.getInstance().getStackSize() > 1);

		liveList = new ArrayList<LiveBean>();
		adapter = new MobileLiveGridAdapter(liveList, this);
		gridView = refreshGridView.getRefreshableView();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are refused with a notification while the network is down; otherwise the
				// tapped position indexes liveList, the same list the adapter shows.
				if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected())
					NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect),
							R.id.notify_live, null);
				else
                    MobilePlayerActivity.start(getActivity(), liveList.get(position).getId(),
							liveList.get(position).getVertical_src(), liveList.get(position).getIsNobleRec(),liveList.get(position).getNobleRecNickname());
			}
		});
		refreshGridView.setOnRefreshListener(this);
		// Pulling stays off until the first request completes; onComplete then switches to
		// pull-from-start.
		refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * Both endpoints ask for 20 rooms starting at liveList.size(); for example, after a first page
	 * of 20 the next call asks for offset 20. Only the TAG_ID and CATE_ID type ids send a request.
	 */
	protected void requestData(boolean showPrompt) {
		if (showPrompt)
			promptWrapper.showLoadingState();
		if (!loading) {
		    if (gameBean.getTypeId() == GameBean.TypeID.TAG_ID){//二级标签
				APIHelper.getInstance().getLiveListByTag(getContext(), liveList.size(), 20, gameBean.getTag_id(),
						createListCallback());
			}else if(gameBean.getTypeId() == GameBean.TypeID.CATE_ID){//一级分类
				APIHelper.getInstance().getLiveListByCate(getContext(), liveList.size(), 20, gameBean.getCate_id(),
						createListCallback());
		    }
			// Set after dispatching, so a second call before onComplete is ignored rather than
			// asking for the same offset twice.
			loading = true;
		}
	}

	private DefaultListCallback createListCallback(){
		return  new DefaultListCallback<LiveBean>(getBaseHandler())
		{
			@Override
			public void onComplete() {
				super.onComplete();
				// Clearing the flag here lets requestData send again.
				loading = false;
				refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

			@Override
			public void onSuccess(java.util.List<LiveBean> data) {
				super.onSuccess(data);
                // New rooms are merged into the shared list, which also advances the offset the
                // next request uses.
                Util.mergeList(data, liveList);
				adapter.notifyDataSetChanged();
				// Checked after the merge, so the empty message appears only when nothing at all
				// has been loaded.
				if (liveList.size() < 1)
					promptWrapper.showEmptyMessage(getString(R.string.no_data));
				refreshGridView.h();
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				refreshGridView.h();
				// A failed load shows the empty state, and the error message is only logged.
				promptWrapper.showEmptyState();
				MasterLog.g(LOG_TAG, "error:" + errorMessage);
			}
		};
	}
}
