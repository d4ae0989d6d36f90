/*
 * Shows a grid of live rooms that grows page by page, opens a tapped room in MobilePlayerActivity
 * and reports the tap. Every request goes through loadData. It checks the network, then asks
 * requestLiveList for 20 rooms, from offset 0 when refreshing or from the current item count
 * otherwise, and the loading flag blocks overlapping requests. getPageName builds the callback and
 * captures whether the request was a refresh. A refresh result then replaces items, while any
 * other result is appended. The refreshing flag is set by onLazyLoad and pull-down and stays on
 * until a refresh response succeeds.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MobileLiveGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 手机热门
 */
public class MobileHotFragment extends BaseLazyFragment {


    @InjectView(R.id.main)
    PullToRefreshGridView mPullRefreshGridView;


    protected ListViewPromptMessageWrapper promptWrapper;
    private GridView gridView;

    /**
     * Only set to 0 on lazy load. The requests take their start from refreshing and items.size()
     * instead.
     */
    protected int offset = 0;

    protected MobileLiveGridAdapter adapter = null;

    /**
     * Created in initGridView and shared with the adapter, so it is null until onViewInflated has
     * run.
     */
    protected List<LiveBean> items = null;

    /**
     * True while a refresh is wanted. It is cleared only in onSuccess of a refresh response.
     */
    private boolean refreshing;

    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_mobile_hot);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            public void onClick(final View v) {
                // The retry clears the list and loads with the loading prompt. With the list
                // empty, the next-page offset is also 0.
                items.clear();
                loadData(true);
            }
        }, mPullRefreshGridView.getRefreshableView());
        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            public void a() {
                // The last-item listener turns on pull-from-start, then loads the next page
                // without the loading prompt.
                enablePullDown();
                loadData(false);
            }
        });
        initGridView();
        // The loading prompt shows before any data arrives. Pull modes stay disabled until
        // enablePullDown runs on success, on a next-page request or when offline.
        promptWrapper.showLoadingState();
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Lazy load always restarts as a refresh from offset 0, with the loading prompt.
        offset = 0;
        refreshing = true;
        loadData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void enablePullDown() {
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pull-down marks a refresh. If a non-refresh request is already running, loadData skips,
        // and that request's onComplete starts the refresh.
        refreshing = true;
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadData(false);
    }


    protected void initGridView() {
        items = new ArrayList<>();
        adapter = new MobileLiveGridAdapter(items, getActivity());
        gridView = mPullRefreshGridView.getRefreshableView();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Offline taps show a notification and open nothing. Online taps open the room
                // with its vertical_src and send a dot with the position and id.
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_live, null);
                } else {
                    LiveBean bean = items.get(position);
                    MobilePlayerActivity.start(getActivity(), bean.getId(), bean.getVertical_src());
                    PointManager.getInstance().sendDotWithRid("click_yule_tag_all_room|page_yule_live", DotUtil.buildPosRidJson(position, bean.getId()));
                }
            }
        });
        mPullRefreshGridView.setOnRefreshListener(this);
    }


    protected void loadData(boolean inProgressBar) {
        // When offline, it returns before touching loading or refreshing, so a later call can
        // still start the pending request.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            mPullRefreshGridView.h();
            enablePullDown();
            return;
        }
        if (!loading) {
            if (inProgressBar) {
                promptWrapper.showLoadingState();
            }

            // A refresh ignores the list size. With 40 items held, a refresh asks for 20 from 0,
            // while a next-page load asks for 20 starting at 40.
            if (refreshing) {
                APIHelper.getInstance().requestLiveList(getActivity(), 0, 20, getPageName());
            } else {
                APIHelper.getInstance().requestLiveList(getActivity(), items.size(), 20, getPageName());
            }
            // The guard is set after the request is issued and cleared in the callback's
            // onComplete.
            loading = true;
        }
    }

    private DefaultListCallback getPageName() {
        // Captures refreshing at request time. wasRefresh decides whether this response replaces
        // or appends, even if refreshing changes while the request runs.
        final boolean wasRefresh = refreshing;
        return new DefaultListCallback<LiveBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                loading = false;
                // A refresh that was requested while a non-refresh page was loading is started
                // here, once the guard is cleared.
                if (refreshing && !wasRefresh) {
                    loadData(false);
                }
            }

            @Override
            public void onSuccess(List<LiveBean> data) {
                super.onSuccess(data);
                enablePullDown();
                // A refresh response clears the old items before appending and ends refresh mode.
                if (wasRefresh) {
                    items.clear();
                    refreshing = false;
                }
                Util.appendTo(data, items);
                adapter.notifyDataSetChanged();
                if (items.size() < 1) {
                    promptWrapper.showEmptyMessage(getString(R.string.no_data));
                }
                mPullRefreshGridView.h();

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure pull modes are disabled again and the empty state is shown. A
                // refreshing flag that is still set stays set for the next attempt.
                mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                mPullRefreshGridView.h();
                promptWrapper.showEmptyState();
            }
        };
    }
}
