/*
 * Shows live followed rooms together with advertisements in a pull-to-refresh list. Each load runs
 * two requests in turn. loadRooms fetches rooms from offset 0 and records the outcome in
 * loadState, then its onComplete calls loadAdvertises. The ad callbacks stop the refresh indicator
 * and build a new FollowOnlineAdapter from advertises, rooms and loadState. The adapter calls back
 * through OnReloadListener to ask for a reload or to report the page end.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.FollowOnlineAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class FollowOnlineFragment extends SoraFragment implements FollowOnlineAdapter.OnReloadListener {

    public static final int TYPE_ONLINE = 1; // 在线

    @InjectView(R.id.follow_list_view)
    PullToRefreshListView mPullToRefreshListView;

    /**
     * Static, so every instance writes the same flag, and the value comes from whichever tab's
     * setUserVisibleHint ran last.
     */
    public static boolean userVisible = false;
    public ListViewPromptMessageWrapper promptWrapper = null;
    public FollowOnlineAdapter adapter = null;
    public List<AdvertiseBean> advertises = null;
    public List<RoomBean> rooms = null;
    // 0 有数据, 1 无数据, 2 请求失败
    public int loadState = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_follow_online);
    }

    @Override
    protected void onViewInflated() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        advertises = new ArrayList<>();
        rooms = new ArrayList<>();

        // Pull-down stays off until an ad callback enables it, so a pull cannot overlap the first
        // load.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(this);

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry does not clear the lists first; loadRooms clears rooms itself when
                        // new data arrives.
                        FollowOnlineFragment.this.requestData(true);
                    }
                }, mPullToRefreshListView.getRefreshableView()
        );

        promptWrapper.setEmptyMessage("暂无相关房间");
        promptWrapper.setEmptyText(R.drawable.icon_empty1);

        requestData(true);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        requestData(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    public void onEventMainThread(UpdateMyFollowEvent event) {
        requestData(true);
    }

    protected void requestData(boolean showLoading) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {

            ToastUtils.showToast(getString(R.string.network_disconnect));
            mPullToRefreshListView.onRefreshComplete();
            promptWrapper.showEmptyState();

        } else {

            if (showLoading) {
                promptWrapper.showLoadingState();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            loadRooms();

        }

    }

    public void loadRooms() {
        // Asks for 100 rooms from offset 0 in a single request; this tab has no paging.
        APIHelper.getInstance().requestFollowRooms(getContext(), 0, 100, new DefaultListCallback<RoomBean>(getCallbackTag()) {
            @Override
            public void onSuccess(List<RoomBean> data) {
                // Clearing before adding makes each success replace the previous list; a failure
                // keeps the old rooms and only changes loadState.
                rooms.clear();

                Util.addAll(data, rooms);

                // For example, zero rooms give state 1 and three rooms give state 0.
                if (rooms == null || rooms.size() == 0) {
                    loadState = 1;
                } else {
                    loadState = 0;
                }

            }

            @Override
            public void onFailure(String msg, String errorNo) {
                loadState = 2;

            }

            @Override
            public void onComplete() {
                // The ad request is chained here, so the list is rebuilt only in the ad callbacks,
                // after the room callback has set loadState.
                loadAdvertises();
            }
        }, TYPE_ONLINE);
    }

    public void loadAdvertises() {

        AdvertiseManager.getInstance((Context) getActivity()).requestAdvertises(getActivity(), new String[]{AdvertiseBean.Position.Follow.getValue()}, "0", new AdvertiseManager.AdUICallBack() {

            @Override
            public void updateSuccess(List<AdvertiseBean> advertiseList) {
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                //数据加载完成
                advertises.clear();
                Util.addAll(advertiseList, advertises);
                initAdapter();

                AdvertiseManager.getInstance((Context) getActivity()).handleAdvertises(getActivity(), advertiseList, "0");

            }

            @Override
            public void updateFail(String s, String code) {
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                //加载广告失败后
                if (loadState == 2) {
                    // When rooms also failed, the empty state is shown and no adapter is built.
                    // Otherwise the list is rebuilt from rooms and whatever advertises held
                    // before, which is empty on the first load.
                    promptWrapper.showEmptyState();
                } else {
                    initAdapter();
                }

            }
        });

    }

    /**
     * Builds a fresh adapter on every call and attaches it to the list instead of notifying the
     * old one, so its state is the latest loadState.
     */
    private void initAdapter() {
        adapter = new FollowOnlineAdapter(getActivity(), advertises, rooms);
        adapter.setOnReloadListener(this);
        adapter.setLoadState(loadState);
        mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void onChangeRequested() {
        requestData(true);
        adapter.setLoadState(3);
    }

    @Override
    public void onPageEnd() {
        // Only shows the network-disconnect notification tied to R.id.notify_follow_online.
        NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow_online, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

}
