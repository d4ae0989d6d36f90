/*
 * Shows live rooms near the device in a pull-to-refresh grid. Once lazily loaded, it checks
 * location permission, takes one location fix, and then pages nearby lives from the API into
 * liveList, 20 at a time. requestLocation and loadData are the two steps. The location callback
 * sets isFirstLoad, so the next successful page replaces the old list, and later pages are fetched
 * when the last item shows, offset by the list size. isLocating and isLoading keep each step from
 * overlapping, and pull-down starts disabled until onPageEnd enables it. A granted permission
 * result, the prompt's retry click and pull-down each re-enter requestLocation.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationInfoManager;
import com.example.locationlibrary.LocationOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MobileNearGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.MobileHotEvent;
import tv.douyu.view.eventbus.UpdateMobileNearEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class MobileNearFragment extends BaseLazyFragment {

    /**
     * isLocating blocks a second fix while one is running. isFirstLoad marks that the next
     * successful page must replace liveList. isLoading blocks a second page request until the
     * callback's onComplete runs.
     */
    private boolean isLocating, isFirstLoad, isLoading;
    /**
     * Starts at 0, so the first call always passes the 3000 ms throttle in requestLocation.
     */
    private long lastLocateTime; // 上一次定位的时间

    /**
     * Both layouts are inflated without a parent in onViewInflated and are only handed to
     * promptWrapper.showEmptyView. locationLayout is shown after a denied permission or location
     * error code 62 or 167, and emptyLayout when a page leaves liveList empty.
     */
    RelativeLayout locationLayout;
    RelativeLayout emptyLayout;

    /**
     * Filled by MobileNearFragment$$ViewInjector.inject from R.id.main.
     */
    @InjectView(R.id.main)
    PullToRefreshGridView mPullRefreshGridView;

    private GridView gridView;

    // 分页
    protected int page = 0;
    // adapter
    protected MobileNearGridAdapter adapter = null;
    // 正在显示的附近直播
    protected List<LiveBean> liveList = null;
    // 一些提示信息显示包装类
    protected ListViewPromptMessageWrapper promptWrapper;

    /**
     * The latest fix from the location callback. loadData sends it with every page request and
     * calls toString on it, so a fix must arrive before loadData runs.
     */
    private LocationInfoBean locationInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_mobile_near);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onLazyLoad, so a destroyed fragment receives no further
        // UpdateMobileNearEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-checks permission with REQUEST_CODE_LOCATION; if already granted this only returns true
     * and starts no locating.
     */
    public void onEventMainThread(UpdateMobileNearEvent e) {
        PermissionUtils.checkAndRequestFragmentPermission(getFragment(), PermissionUtils.REQUEST_CODE_LOCATION);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        // The click listener is the retry path from the prompt states: it drops the current items
        // and locates again with the loading state shown.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                liveList.clear();
                // 如果正在定位则不处理
                requestLocation(true);
            }
        }, mPullRefreshGridView.getRefreshableView());

        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void a() {
                // 加载下一页
                loadData();
            }
        });

        // Pull-down stays off until onPageEnd enables it, so no refresh can start before the first
        // fix or page ends.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);

        emptyLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.mobile_near_empty, null);
        emptyLayout.findViewById(R.id.hot_reco_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting MobileHotEvent leaves the reaction to its EventBus subscribers.
                EventBus.getDefault().post(new MobileHotEvent());
            }
        });
        locationLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.mobile_near_location, null);
        // setupAdapter needs mPullRefreshGridView and creates liveList, which the retry listener
        // above only touches after a click.
        setupAdapter();

    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // 注册eventbus消息
        EventBus.getDefault().register(this);
        requestLocation(true);
    }

    /**
     * Starts one location fix, which on success triggers loadData. It does nothing if permission
     * is not yet granted; the check also requests it, and onRequestPermissionsResult resumes. It
     * also does nothing while a fix is in progress, or when offline, where isNetworkAvailable
     * toasts and ends the page. showLoading is false only for pull-down.
     */
    private void requestLocation(boolean showLoading) {
        if (PermissionUtils.checkAndRequestFragmentPermission(getFragment(), PermissionUtils.REQUEST_CODE_LOCATION)) {
            if (isLocating) {
                return;
            }
            if (isNetworkAvailable()) {
                long currentTime = System.currentTimeMillis();
                // Throttles to one fix per 3000 ms. With a fix at 8000 ms and a pull at 10000 ms,
                // the gap is 2000, not over 3000, so only h() is called and the old list stays.
                if (currentTime - lastLocateTime > 3000) {
                    if (showLoading) {
                        promptWrapper.showLoadingState();
                    }

                    // The time is stored before locating starts, so a failed fix also counts
                    // toward the throttle.
                    lastLocateTime = currentTime;
                    final LocationInfoManager locationManager = LocationInfoManager.getInstance();
                    // The manager is a shared singleton, so it is stopped before the default
                    // option is applied and a new listener is started.
                    locationManager.stop();
                    LocationOption option = LocationOption.getDefault();
                    locationManager.setOption(option);

                    isLocating = true;
                    locationManager.startLocating(new ILocationInfoListener() {
                        @Override
                        public void onRecevieLocationInfo(LocationInfoBean locationInfoBean) {
                            // Each callback stops the manager so it delivers a single fix, and
                            // clears isLocating so the next call may locate.
                            locationManager.stop();
                            isLocating = false;

                            MasterLog.g("tag", locationInfoBean.toString());

                            page = 0;
                            MobileNearFragment.this.locationInfo = locationInfoBean;
                            // This makes loadData request offset 0 and makes onSuccess clear the
                            // old list, so the new place's rooms replace the previous ones.
                            isFirstLoad = true;

                            loadData();
                        }

                        @Override
                        public void onRecevieError(int errorCode, String errorMsg) {
                            locationManager.stop();
                            isLocating = false;
                            mPullRefreshGridView.h();
                            // Enabling pull-down here lets the user retry by pulling after a
                            // location error.
                            onPageEnd();
                            // 这两种错误码显示定位提示页，其余错误直接提示信息
                            if (errorCode == 62 || errorCode == 167) {
                                promptWrapper.showEmptyView(locationLayout);
                            } else {
                                promptWrapper.showEmptyState();
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    ToastUtils.showToast(errorMsg);
                                }
                            }
                        }
                    });
                } else {
                    mPullRefreshGridView.h();
                }
            }
        }

    }

    /**
     * Returns false when the application reports no network, after a toast, h() and onPageEnd.
     * requestLocation and loadData both stop on false.
     */
    private boolean isNetworkAvailable() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            mPullRefreshGridView.h();
            onPageEnd();
            return false;
        }
        return true;
    }

    // 统一处理加载完成后的一些操作
    private void onPageEnd() {
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pull-down relocates without the loading state; once a new fix arrives, the list reloads
        // from offset 0.
        this.requestLocation(false);
    }

    /**
     * 设置适配器
     */
    protected void setupAdapter() {
        // The same list instance is passed to the adapter and filled in place by the load
        // callbacks, followed by notifyDataSetChanged.
        liveList = new ArrayList<>();
        adapter = new MobileNearGridAdapter(liveList, getActivity());
        gridView = mPullRefreshGridView.getRefreshableView();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline taps show a notification instead of opening the room.
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_live,
                            null);
                } else {
                    // Opens the player with the room id and vertical source, then sends a click
                    // record built from the position and room id.
                    LiveBean bean = liveList.get(position);
                    MobilePlayerActivity.start(getActivity(), bean.getId(), bean.getVertical_src());
                    PointManager.getInstance().sendDotWithRid("click_yule_near_room|page_yule_live", DotUtil.buildRoomDotParams(position, bean.getId()));

                }
            }
        });
        mPullRefreshGridView.setOnRefreshListener(this);
    }


    /**
     * Requests the next page of nearby lives, 20 at a time. The offset is 0 on the first load
     * after a fix, else liveList.size(): with 40 rooms shown, the next call asks for 40 onwards.
     * It returns early when offline or while a request runs. isLoading is set after the request is
     * issued and cleared in the callback's onComplete.
     */
    private void loadData() {
        if (!isNetworkAvailable()) {
            return;
        }
        if (isLoading) {
            return;
        }
        if (isFirstLoad) {
            MasterLog.g("nearby_dev", "first locationInfoBean=" + locationInfo.toString());
            APIHelper.getSingleton().requestNearbyLives(getActivity(), locationInfo, 0, 20, createListCallback());
        } else {
            MasterLog.g("nearby_dev", "locationInfoBean=" + locationInfo.toString());
            APIHelper.getSingleton().requestNearbyLives(getActivity(), locationInfo, liveList.size(), 20, createListCallback());
        }
        isLoading = true;
    }

    private DefaultListCallback createListCallback() {
        // A fresh callback is built per request and runs through the fragment's handler.
        return new DefaultListCallback<LiveBean>(getHandler()) {

            @Override
            public void onComplete() {
                super.onComplete();
                isLoading = false;
            }

            @Override
            public void onSuccess(List<LiveBean> data) {
                super.onSuccess(data);
                // A full page of 20 or more means more may follow. A page of 12, or null, marks
                // the last page.
                if (data != null && data.size() >= 20) {
                    mPullRefreshGridView.setIsLastPage(false);
                } else {
                    mPullRefreshGridView.setIsLastPage(true);
                }
                onPageEnd();
                // 如果是第一次加载，移除旧数据
                if (isFirstLoad) {
                    liveList.clear();
                    isFirstLoad = false;
                }

                Util.addAll(data, liveList);
                adapter.notifyDataSetChanged();
                // An empty list after merging shows emptyLayout, whose button posts
                // MobileHotEvent.
                if (liveList.size() < 1) {
                    promptWrapper.showEmptyView(emptyLayout);
                }
                mPullRefreshGridView.h();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Disables pull-down and shows the empty state. isFirstLoad stays set, so the next
                // load again starts at offset 0 and clears the list on success.
                mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                mPullRefreshGridView.h();
                promptWrapper.showEmptyState();
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled. A grant goes back through requestLocation,
        // which re-checks permission before locating.
        switch (requestCode) {
            case PermissionUtils.REQUEST_CODE_LOCATION:
                if (PermissionUtils.allGranted(grantResults)) {
                    requestLocation(true);
                } else {
                    promptWrapper.showEmptyView(locationLayout);
                }
                break;
            default:
        }
    }


}
