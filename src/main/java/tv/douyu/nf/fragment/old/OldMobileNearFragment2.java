/*
 * Shows a paged grid of nearby live rooms, with at most one ad. Three things call getLocation:
 * becoming visible with no data, pulling to refresh, and a granted permission result. getLocation
 * checks permission, network and a three-second throttle, then takes a single location fix. Each
 * fix sets offset to 0 and has getRoomList load the first page, which waits for an ad request
 * before it replaces the adapter data. Scrolling to the bottom moves offset on by one page and
 * appends the next page. The network callbacks, the span lookup and the item decoration all share
 * hasAd, offset and isCanLoadData.
 */
package tv.douyu.nf.fragment.old;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationInfoManager;
import com.example.locationlibrary.LocationOption;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.MobileNearRecyclerAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.fragment.LiveAllFragment;
import tv.douyu.nf.fragment.PullRefreshFragment;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.RecoFaceToHotPage;
import tv.douyu.view.eventbus.UpdateMobileNearEvent;
import tv.douyu.view.helper.NiftyNotification;

/**
 * Describe:手游附近
 */
public class OldMobileNearFragment2 extends PullRefreshFragment {
    /**
     * Index where the ad row goes. The span lookup and the decoration both read it, and the ad
     * insertion in getRoomList uses the same value as the literal 6.
     */
    private static final int AD_POSITION = 6;//广告位置
    /**
     * Page size, and also the step by which offset moves. Paging only starts once the adapter
     * holds at least this many items.
     */
    private static final int LOAD_DATA_NUM = 20;//每页加载的数量
    /**
     * Cleared before a next-page request and set again when its answer or failure arrives, so
     * repeated onScrolled calls at the bottom send one request at a time.
     */
    private boolean isCanLoadData = true;//加载是否可以加载数据
    @InjectView(R.id.recycler_mobile_near)
    RecyclerView recyclerView;
    @InjectView(R.id.np_permission)
    View npPermission;
    private MobileNearRecyclerAdapter mAdapter;

    private int verticalSpace;//item上下间距
    private int horizontalSpace;//item左右间距

    /**
     * Index of the first room to request. 0 marks the first page, which replaces the list; any
     * larger value appends.
     */
    private int offset = 0;
    /**
     * Set while a location request is running, so getLocation does not start a second one.
     */
    private boolean isLocationLoading;//标记是否正在定位加载
    /**
     * The last location fix. Every room list request sends it, including later pages, which do not
     * locate again.
     */
    private LocationInfoBean locationInfoBean;
    /**
     * Time in milliseconds of the last started location request, used for the three-second
     * throttle.
     */
    private long requestTime; //上一次请求的时间
    /**
     * Set only after the first page has had its ad request answered. It changes spans and
     * left/right parity from AD_POSITION onward.
     */
    private boolean hasAd;//是否加载了广告

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_mobile_near;
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        // Registered here and unregistered in onDestroyView, so UpdateMobileNearEvent is received
        // only while the view exists.
        EventBus.getDefault().register(this);
        // getDimension gives pixels as a float; the cast truncates it.
        verticalSpace = (int) getResources().getDimension(R.dimen.nf_dp_5);
        horizontalSpace = (int) getResources().getDimension(R.dimen.nf_dp_5);
        setRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Nulling the adapter makes late network and ad callbacks skip their data updates, because
        // they check mAdapter first.
        mAdapter = null;
    }


    public void onEventMainThread(UpdateMobileNearEvent event) {
        // Asks again for permission with request code 15. The answer arrives in
        // onRequestPermissionsResult.
        PermissionUtils.checkAndRequestFragmentPermission(this, 15);
    }

    /**
     * 设置列表及其监听
     */
    private void setRecyclerView() {
        // Starts with no data, so hasData stays false until the first page is set.
        mAdapter = new MobileNearRecyclerAdapter(null);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        //广告位占两列
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The ad row spans 2 and every other row spans 1. Once hasAd is cleared, position
                // 6 spans 1 again.
                return (hasAd && position == AD_POSITION) ? 2 : 1;
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter adapter, View view, int position) {
                // While offline, a click only shows a notice and opens nothing.
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_live, null);
                } else {
                    WrapperModel model = (WrapperModel) adapter.getItem(position);
                    if (model != null) {
                        // Type 2 is the ad wrapper and type 5 is the room wrapper, as built in
                        // getRoomList; other types do nothing.
                        switch (model.getType()) {
                            case 2:
                                AdvertiseBean object = (AdvertiseBean) model.getObject();
                                AdvertiseManager.getInstance(getContext()).onAdvertiseClick(
                                        getActivity(), object);
                                break;
                            case 5:
                                LiveBean liveBean = (LiveBean) model.getObject();
                                if (liveBean != null) {
                                    // Only status "1" opens the player. Any other status goes to
                                    // the owner uid, or shows an error toast if that uid is empty.
                                    if (liveBean.getShowStatus().equals("1")) {
                                        //直播
                                        MobilePlayerActivity.show(getActivity(), liveBean.getId(), liveBean.getVertical_src(), liveBean.getIsNobleRec(), liveBean.getNobleRecNickname());
                                    } else {
                                        //未开播
                                        if (!TextUtils.isEmpty(liveBean.getOwnerUid())) {
                                            DYSDKBridgeUtil.sendBridgeRequest(getContext(), liveBean.getOwnerUid());
                                        } else {
                                            ToastUtils.showToast(R.string.wrong_room_info);
                                        }
                                    }
                                    // Sent for both live and not-live rooms. pos is one-based and
                                    // counts the ad row too: list position 7, just after an ad at
                                    // 6, is reported as "8".
                                    PointManager.getInstance().sendDot("click_yule_tag_all_room|page_yule_live", DotUtil.buildKeyValueJson(
                                            "pos", String.valueOf(position + 1),
                                            "rid", liveBean.getId(),
                                            "status", liveBean.getShowStatus()));

                                } else {
                                    ToastUtils.showToast(getResources().getString(R.string.room_null));
                                }
                                break;
                        }
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // True when the visible part reaches the end. For example, range 3000, extent 1200
                // and offset 1800 give 3000 ≥ 3000.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView
                        .computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    // 数据已经显示到底
                    if (mAdapter != null && mAdapter.getData().size() >= LOAD_DATA_NUM && isCanLoadData) {
                        if (!NetUtil.isConnected(getContext())) {
                            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                        } else {
                            isCanLoadData = false;
                            // The offset is advanced before the request. If the request fails,
                            // it is moved back and paging is enabled again.
                            offset = offset + LOAD_DATA_NUM;
                            getRoomList();
                        }
                    }

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
    }

    @Override
    protected void onLazyVisible(boolean isVisibleToUser) {
        super.onLazyVisible(isVisibleToUser);
        // Loads lazily, and only the first time the tab is shown with an empty list.
        if (isVisibleToUser && !hasData()) {
            getLocation(false);
        }
    }

    @Override
    public boolean hasData() {
        return mAdapter != null && !mAdapter.getData().isEmpty();
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        // A pull to refresh relocates, and the new fix reloads page one.
        getLocation(false);
    }

    private void getLocation(final boolean isRefresh) {
        // When permission is missing, this call also asks for it, and the flow continues in
        // onRequestPermissionsResult.
        boolean isPermissionGranted = PermissionUtils.checkAndRequestFragmentPermission(OldMobileNearFragment2.this, 15);
        if (isPermissionGranted && !isLocationLoading && checkNetworkAvailable()) {
            long now = System.currentTimeMillis();
            // The throttle only lets a request through after more than 3000 ms. Calls at 10000 and
            // 12000 ms: 2000 is not more than 3000, so the second call only ends the refresh
            // spinner.
            if (now - requestTime > 3000) {
                requestTime = now;
                final LocationInfoManager locationInfoManager = LocationInfoManager.getInstance();
                // Any running location request is stopped before the new option is set.
                locationInfoManager.stopLocation();
                LocationOption locationOption = LocationOption.create();
                locationInfoManager.setLocationOption(locationOption);
                isLocationLoading = true;
                locationInfoManager.startLocation(new ILocationInfoListener() {

                    @Override
                    public void onRecevieLocationInfo(LocationInfoBean locationInfoBean) {
                        // Stopping after the first fix makes each request a one-shot fix.
                        locationInfoManager.stopLocation();
                        isLocationLoading = false;
                        MasterLog.g("tag", locationInfoBean.toString());
                        //定位成功后请求数据
                        offset = 0;
                        OldMobileNearFragment2.this.locationInfoBean = locationInfoBean;
                        // Because offset was just set to 0, this loads page one and replaces the
                        // list.
                        getRoomList();
                    }

                    @Override
                    public void onRecevieError(int errorCode, String errorMsg) {
                        locationInfoManager.stopLocation();
                        isLocationLoading = false;
                        // Ends the spinner on every location error; rooms are not requested.
                        ptrframe.refreshComplete();
                        // Codes 62 and 167 show the permission view. Other errors only toast the
                        // message, and only if it is non-empty.
                        if (errorCode == 62 || errorCode == 167) {
                            //定位失败
                            showPermissionFailed();
                        } else {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtils.showToast(errorMsg);
                            }
                        }
                    }
                });
            } else {
                ptrframe.refreshComplete();
            }
        }
    }

    /**
     * 在没有开启定位权限的时候获取附近主播信息，则开启定位权限的界面
     */
    private void showPermissionFailed() {
        // Hides the loading, failure and empty views and shows the permission prompt. Each view is
        // null-checked first.
        if (loading != null)
            loading.setVisibility(View.GONE);
        if (loadFailed != null)
            loadFailed.setVisibility(View.GONE);
        if (loadEmpty != null)
            loadEmpty.setVisibility(View.GONE);
        if (npPermission != null)
            npPermission.setVisibility(View.VISIBLE);
    }

    private void getRoomList() {
        // Sends the stored fix with the current offset and a page size of LOAD_DATA_NUM.
        APIHelper.getInstance().getNearbyRoomList(getActivity(), locationInfoBean, offset, LOAD_DATA_NUM,
                new DefaultListCallback<LiveBean>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onSuccess(List<LiveBean> liveBeanList) {
                        super.onSuccess(liveBeanList);
                        if (ptrframe != null) {
                            ptrframe.setVisibility(View.VISIBLE);
                            // loadEmpty is used without its own null check, only inside the
                            // ptrframe guard.
                            loadEmpty.setVisibility(View.GONE);
                        }

                        // An empty first page shows the empty view and hides the list. An empty
                        // later page falls through and appends nothing. A null later page is
                        // treated as empty.
                        if (offset == 0 && (liveBeanList == null || liveBeanList.size() == 0)) {
                            showLoadOrFailView(2);
                            // Hides both the refresh frame and the list, so only the empty view is
                            // left.
                            setPtrGone();
                        } else {
                            final List<WrapperModel> modelList = new ArrayList<>();
                            for (LiveBean bean : liveBeanList != null ? liveBeanList : new ArrayList<LiveBean>()) {
                                // Each room is wrapped as type 5, the type that the click handler
                                // and the decoration expect.
                                modelList.add(new WrapperModel(5, bean));
                            }
                            if (offset == 0) {
                                // The first page is shown only when the ad request answers. The
                                // spinner and the isCanLoadData flag below are reset at once,
                                // without waiting for it.
                                loadNewFrameAdvertise(new LiveAllFragment.Advertiseinterface() {
                                    @Override
                                    public void result(List<AdvertiseBean> beanList) {
                                        // The ad goes in only when there are at least 6 rooms, and
                                        // only the first ad is used. With 20 rooms the ad lands at
                                        // index 6, rooms 6–19 move to 7–20, and the list holds 21
                                        // items.
                                        if (beanList != null && beanList.size() > 0 && modelList.size() >= 6) {
                                            modelList.add(6, new WrapperModel(2, beanList.get(0)));
                                            hasAd = true;
                                        } else {
                                            hasAd = false;
                                        }
                                        if (mAdapter != null) {
                                            mAdapter.setNewData(modelList);
                                        }
                                    }
                                });
                            } else {
                                // Later pages are appended only while mAdapter still exists.
                                if (mAdapter != null) {
                                    mAdapter.addData(modelList);
                                }
                            }

                            if (ptrframe != null) {
                                ptrframe.refreshComplete();
                            }
                            // Paging is enabled again after the first page and after later pages,
                            // including empty ones.
                            isCanLoadData = true;
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        if (ptrframe != null) {
                            ptrframe.refreshComplete();
                        }
                        if (offset > 0) {
                            // A failed page moves offset back one step. From 40 it becomes 20, so
                            // the next scroll asks for 40 again. A failed first page leaves offset
                            // at 0.
                            offset = offset - LOAD_DATA_NUM;
                        }
                        isCanLoadData = true;
                    }
                });
    }

    public void loadNewFrameAdvertise(
            final LiveAllFragment.Advertiseinterface advertiseinterface) {
        // Asks for ads at the Mobile position. On success the list is passed on and then saved. On
        // failure null is passed, so the caller sets hasAd to false and still shows the rooms.
        AdvertiseManager.getInstance(SoraApplication.getInstance())
                .requestAdvertise(SoraApplication.getInstance(), new String[]{
                        AdvertiseBean.Position.Mobile.getValue()}, "0", new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void updateSuccess(List<AdvertiseBean> advertiseBeanList) {
                        advertiseinterface.result(advertiseBeanList);
                        AdvertiseManager.getInstance(SoraApplication.getInstance())
                                .saveAdvertise(SoraApplication.getInstance(), advertiseBeanList, "0");
                    }

                    @Override
                    public void updateFail(String code, String msg) {
                        advertiseinterface.result(null);
                    }
                });
    }

    private void setPtrGone() {
        // Both views are null-checked, because this can run after the views are gone.
        if (ptrframe != null) {
            ptrframe.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private boolean checkNetworkAvailable() {
        // When offline, this toasts, shows the failure view and returns false, and getLocation
        // then stops.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            showFailView(getString(R.string.network_disconnect));
            return false;
        } else {
            return true;
        }
    }


    @OnClick(R.id.hot_reco_btn)
    public void emptyRetry() {
        // 切到推荐大页
        EventBus.getDefault().post(new RecoFaceToHotPage());
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 15 is handled, the code that getLocation and the event handler use.
        switch (requestCode) {
            case 15:
                // If every permission is granted, location starts; any denial shows the permission
                // prompt.
                if (PermissionUtils.allGranted(grantResults)) {
                    getLocation(true);
                } else {
                    showPermissionFailed();
                }
                break;
        }
    }

    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Left/right parity of a room cell in a two-column layout. Without an ad, even positions
         * are on the left. With an ad, positions 1–5 keep even-left, and from 6 onward odd
         * positions are left, because the full-width ad at 6 shifts the pairs: 7 is left and 8 is
         * right.
         */
        private boolean isLeftItem(int position) {
            boolean isLeft;
            if (hasAd) {//有广告
                if (position < AD_POSITION && position > 0) {
                    isLeft = (position % 2) == 0;
                } else {
                    isLeft = (position % 2) != 0;
                }

            } else {//没有广告
                isLeft = (position % 2) == 0;
            }
            return isLeft;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only views whose adapter view type is 5 get offsets; views of any other type get
            // none.
            int position = parent.getLayoutManager().getPosition(view);
            if (parent.getAdapter().getItemViewType(position) == 5) {
                // The outer side gets the full space and the inner side gets half, so two
                // neighbours add up to about one full gap. With 15 px, a left cell gets 15 left
                // and 7 right.
                if (isLeftItem(position))
                    outRect.set(horizontalSpace, verticalSpace, horizontalSpace / 2, 0);
                else
                    outRect.set(horizontalSpace / 2, verticalSpace, horizontalSpace, 0);
            }
        }
    }
}
