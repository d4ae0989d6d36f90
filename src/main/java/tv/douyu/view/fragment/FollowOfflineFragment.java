/*
 * Shows followed rooms that are not live in a pull-to-refresh grid, fetched 20 at a time from the
 * follow-rooms API. onViewInflated wires the grid and fires the first request. Scrolling to the
 * last item appends the next page, while pull-down, the prompt's retry click and
 * UpdateMyFollowEvent all go through reload, which restarts from offset 0. The loading flag is set
 * in loadRooms and cleared in onComplete, which keeps scroll-triggered requests from overlapping.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.Activity;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.FollowOfflineAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class FollowOfflineFragment extends SoraFragment {

    public static final int TYPE_OFFLINE = 0;

    @InjectView(R.id.follow_grid_view)
    PullToRefreshGridView mPullToRefreshGridView;

    public ListViewPromptMessageWrapper promptWrapper = null;
    public FollowOfflineAdapter adapter = null;
    public List<RoomBean> rooms = null;

    /**
     * Start index of the next page: reset to 0 by reload and set to rooms.size() before each
     * scroll-triggered request.
     */
    private int offset;
    private boolean loading;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_follow_offline);
    }

    @Override
    protected void onViewInflated() {

        // EventBus rejects a second registration of the same subscriber, and this instance stays
        // registered until onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        offset = 0;
        rooms = new ArrayList<>();

        // Pull-down stays off until the first request's onComplete switches to PULL_FROM_START, so
        // a pull cannot start a second request during the initial load.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshGridView.setOnRefreshListener(this);

        adapter = new FollowOfflineAdapter(rooms);
        mPullToRefreshGridView.getRefreshableView().setAdapter(adapter);

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FollowOfflineFragment.this.reload(true);
                    }
                }, mPullToRefreshGridView.getRefreshableView()
        );

        promptWrapper.setEmptyMessage("暂无相关房间");
        promptWrapper.setEmptyText(R.drawable.icon_empty1);
        mPullToRefreshGridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network, the click only shows a notification tied to
                // R.id.notify_follow_offline; no dot is sent and the room is not opened.
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), FollowOfflineFragment.this.getString(R.string.network_disconnect), R.id.notify_follow_offline, null);
                } else {
                    FollowOfflineAdapter followOfflineAdapter = (FollowOfflineAdapter) parent.getAdapter();
                    String rID = followOfflineAdapter.getItem(position).getId();
                    // The position is sent 1-based, so the first grid cell is reported as "1",
                    // along with that item's category and room id.
                    String ids = DotUtil.buildIdsJson(null, followOfflineAdapter.getItem(position).getCateID(), String.valueOf(position + 1), rID);
                    PointManager.getInstance().sendDotWithRid("click_notlive_room|page_follow", ids);
                    followOfflineAdapter.getItem(position).startPlayActivity(FollowOfflineFragment.this.getActivity());
                }
            }
        });
        // Each time the last item shows and no request is pending, the next page starts after the
        // rooms loaded, so the first scroll asks for offset 20, the next for 40.
        mPullToRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (loading) {
                    return;
                }
                offset = rooms.size();
                requestData(false);
            }
        });

        requestData(true);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Passing false skips the full loading state, so the pull header is the only progress
        // shown.
        reload(false);
    }


    /**
     * EventBus calls this on the main thread when a follow change is posted, and the list is
     * rebuilt from the first page with the loading state.
     */
    public void onEventMainThread(UpdateMyFollowEvent event) {
        reload(true);
    }

    /**
     * 清空列表后从第一页重新加载
     *
     * @param showLoading 是否显示加载状态
     */
    public void reload(boolean showLoading) {
        // Zeroing offset and clearing rooms first makes the first page replace the list instead of
        // being added after the old rooms.
        offset = 0;
        rooms.clear();
        requestData(showLoading);
    }

    /**
     * 关注列表中无广告
     */
    protected void requestData(boolean showLoading) {
        // Offline, no request is made and loading is left unchanged; the refresh indicator is
        // stopped and the empty state is shown instead.
        if (!SoraApplication.getInstance().isNetworkConnected()) {

            ToastUtils.showToast(getString(R.string.network_disconnect));
            mPullToRefreshGridView.onRefreshComplete();
            promptWrapper.showEmptyState();

        } else {

            if (showLoading) {
                promptWrapper.showLoadingState();
                mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            loadRooms();
        }

    }

    public void loadRooms() {
        // Set before the request so that the last-item listener ignores further scrolling until
        // onComplete clears it.
        loading = true;
        APIHelper.getInstance().requestFollowRooms(getContext(), offset, 20, new DefaultListCallback<RoomBean>(getCallbackTag()) {
            @Override
            public void onSuccess(List<RoomBean> data) {
                // A full page means more may follow: 20 rooms keep paging on, while 12 rooms or a
                // null list mark the last page.
                if (data != null && data.size() >= 20) {
                    mPullToRefreshGridView.setIsLastPage(false);
                } else {
                    mPullToRefreshGridView.setIsLastPage(true);
                }

                Util.addAll(data, rooms);
                adapter.notifyDataSetChanged();
                // showContent puts up the empty message; the grid hides the prompt while it has
                // rooms, so only a list still empty after the append needs it.
                if (rooms == null || rooms.size() == 0) {
                    promptWrapper.showContent();
                }

            }

            @Override
            public void onFailure(String msg, String errorNo) {
                // The empty state belongs to the wrapper whose click listener, set in
                // onViewInflated, calls reload(true).
                promptWrapper.showEmptyState();
            }

            @Override
            public void onComplete() {
                // Clearing loading lets the next last-item event fetch again, and pull-down is
                // switched on once the request completes.
                loading = false;
                mPullToRefreshGridView.onRefreshComplete();
                mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }, TYPE_OFFLINE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


}
