/*
 * Shows the paged list of all live rooms in a pull-to-refresh list, with advert slots placed into
 * the same adapter. onViewInflated calls onPageEnd, which wires the list, the prompt wrapper and
 * the listeners, then asks for adverts through getPageName and for the first page through
 * loadData. loadData fetches 20 rooms at a time with the current list size as the offset. Pulling
 * down sets refreshing so the next load clears the list and starts at offset 0, while pulling up
 * or reaching the last row appends. The requesting flag, cleared in the callback's onComplete,
 * stops a second request from starting while one is running.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.AllLiveAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class AllLiveFragment extends SoraFragment {

    /**
     * Filled by AllLiveFragment$$ViewInjector from R.id.live_list_gv.
     */
    @InjectView(R.id.live_list_gv)
    public PullToRefreshListView mPullRefreshGridView;
    public AllLiveAdapter adapter;

    private static final String TAG = "AllLiveFragment";
    /**
     * Every room loaded so far across pages; its size is the offset of the next request, and it is
     * copied into the adapter after each success.
     */
    protected List<LiveBean> liveList = null;

    /**
     * True means the next loadData empties liveList first; it starts true and is cleared once a
     * load has used it.
     */
    private boolean refreshing = true;
    /**
     * Set when a request is sent and cleared in onComplete; while set, loadData returns without
     * requesting.
     */
    private boolean requesting;
    private ListView listView;
    private ListViewPromptMessageWrapper promptWrapper;

    /**
     * Factory that returns a new instance with no arguments.
     */
    public static AllLiveFragment onChangeRequested() {
        return new AllLiveFragment();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_all_game);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        onPageEnd();
    }

    public void reload() {
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * With automatic loading on, only pull-down is offered, because more rows load when the last
     * row appears; otherwise pulling up is the way to load more.
     */
    private void updateRefreshMode() {
        if (Config.getInstance(getActivity()).isAutoListLoading()) {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);

        // Marks the next load as a fresh start and requests the adverts again before reloading.
        refreshing = true;
        getPageName();
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // refreshing stays false here, so the new page is appended after the rows already held.
        super.onPullUpToRefresh(refreshView);
        loadData();
    }

    protected void onPageEnd() {
        liveList = new ArrayList<LiveBean>();
        adapter = new AllLiveAdapter(getActivity());
        // The ListView inside the pull-to-refresh wrapper; reload scrolls this same view.
        listView = mPullRefreshGridView.getRefreshableView();

        // The prompt's retry click restarts from offset 0.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshing = true;
                loadData();
            }
        }, mPullRefreshGridView.getRefreshableView());

        mPullRefreshGridView.setOnLastItemVisibleListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // The setting is read again on each trigger, so a changed auto-loading choice
                // applies without rebuilding the page.
                updateRefreshMode();

                if (Config.getInstance(getActivity()).isAutoListLoading()) {
                    loadData();
                }
            }
        });
        updateRefreshMode();
        mPullRefreshGridView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        getPageName();
        loadData();
    }



    /**
     * Asks for the three Live advert slots. On success the adapter shows them, or none when the
     * list is null or empty, and the list is passed back to AdvertiseManager; a failure is ignored
     * and the current adverts stay.
     */
    public void getPageName() {
        AdvertiseManager.getInstance((Context) getActivity()).requestAdvertises(getActivity(), new String[]{AdvertiseBean.Position.Live_1.getValue(), AdvertiseBean.Position.Live_2.getValue(), AdvertiseBean.Position.Live_3.getValue()}, "0", new AdvertiseManager.AdUICallBack() {
            @Override
            public void updateSuccess(List<AdvertiseBean> advertiseList) {
                if (advertiseList != null && !advertiseList.isEmpty()) {
                    adapter.setAdvertises(advertiseList);
                } else {
                    adapter.setAdvertises(null);
                }
                adapter.notifyDataSetChanged();
                AdvertiseManager.getInstance((Context) getActivity()).handleAdvertises(getActivity(), advertiseList, "0");
            }

            @Override
            public void updateFail(String key, String value) {

            }
        });
    }

    protected void loadData() {
        promptWrapper.showLoadingState();

        // Offline: show a notice, stop the refresh spinner and show the empty prompt, leaving the
        // list and both flags as they were.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_live_main, null);
            mPullRefreshGridView.onRefreshComplete();
            promptWrapper.showEmptyState();
            return;
        }

        if (requesting) return;

        // A pending refresh empties the list here, so the offset below becomes 0.
        if (refreshing) {
            liveList.clear();
            refreshing = false;
        }

        // The offset is the count already held and the page size is 20; for example, after two
        // full pages the next call asks from 40.
        APIHelper.getInstance().requestAllLives(liveList.size(), 20, createCallback());
        requesting = true;
    }

    private DefaultListCallback createCallback() {
        return new DefaultListCallback<LiveBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                requesting = false;
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<LiveBean> data) {
                super.onSuccess(data);
                // The new page is appended to liveList, then the adapter is emptied and refilled
                // with the whole list.
                Util.appendList(data, liveList);
                // The no-data message appears only when nothing at all has been loaded.
                if (liveList.size() < 1) {
                    promptWrapper.showEmptyMessage(AllLiveFragment.this.getString(R.string.no_data));
                }
                adapter.clear();
                adapter.addLives(liveList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("tag", "msg:" + msg);
                adapter.notifyDataSetChanged();
                mPullRefreshGridView.onRefreshComplete();
                // On failure the rows already loaded stay in liveList and in the adapter.
                promptWrapper.showEmptyState();
            }
        };
    }

}
