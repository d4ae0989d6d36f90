/*
 * Shows the all-live room grid. It asks LiveAllPresenter for the first page on first lazy
 * visibility, pull-to-refresh, retry or a ListReloadEvent, and asks for the next page from
 * loadOffset when the list scrolls to its bottom. The presenter answers through showLiveRooms. For
 * a first page, that method chains an advert request and then a promote request, splices their
 * results into the room list and replaces the adapter data; for later pages it appends. loadOffset
 * and canLoadMore are shared by the scroll listener, the refresh paths and showLiveRooms. The
 * presenter and repository are bound in onAttach, and EventBus registration follows the view
 * lifecycle.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PropertyAnalyse;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.LiveAllContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveAllAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.PromoteInfo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.core.repository.LiveAllRepository;
import tv.douyu.nf.presenter.LiveAllPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.eventbus.ListReloadEvent;

public class LiveAllFragment extends PullRefreshFragment implements LiveAllContract.View {

    private static final String TAG            = LiveAllFragment.class.getSimpleName();
    /**
     * Used both as the request size and as the minimum item count before the scroll listener
     * fetches further pages.
     */
    private static final int    pageSize       = 20;  //一页20个数据
    private int                 verticalSpacing;//上下间隙
    private int                 horizontalSpacing;//左右间隙

    @InjectView(R.id.live_all_recycler_view)
    RecyclerView     recyclerView;
    private LiveAllAdapter    adapter;
    private LiveAllPresenter  presenter     = new LiveAllPresenter();
    private LiveAllRepository repository;
    /**
     * Offset passed with each next-page request. It is reset to 0 on refresh and retry and is
     * recomputed from the type-1 entries whenever data is shown.
     */
    private int               loadOffset;
    /**
     * False while a next-page request is pending, so repeated onScrolled calls at the bottom do
     * not send duplicates. showLiveRooms and the refresh paths set it back to true.
     */
    private boolean           canLoadMore   = true;

    public static LiveAllFragment newInstance() {
        return new LiveAllFragment();
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_live_all;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.bindView(this);
        // The repository is created once and kept across detach and reattach. The presenter is
        // rebound to this view and to the repository on every attach.
        if (repository == null) {
            repository = new LiveAllRepository(context);
        }
        presenter.bindRepository(repository);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Counterpart of the binding done in onAttach.
        presenter.onDestroy();
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        EventBus.getDefault().register(this);
        // The spacing values are read before setupRecyclerView installs SimpleItemDecoration,
        // which uses them for every room cell.
        verticalSpacing = (int) getResources().getDimension(R.dimen.nf_dp_8);
        horizontalSpacing = (int) getResources().getDimension(R.dimen.nf_dp_5);
        setupRecyclerView();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Nulling the adapter makes late presenter and ad callbacks skip their list updates,
        // because showLiveRooms, the span lookup and the scroll listener all check for null.
        adapter = null;
    }

    public void onEventMainThread(ListReloadEvent event) {
        //父Fragment可见(或没有父Fragment)且自身可见
        Fragment parentFragment = getParentFragment();
        boolean isVisible = (parentFragment == null || parentFragment.getUserVisibleHint()) && getUserVisibleHint();
        // Hidden instances ignore the event, so only the page on screen jumps to the top and
        // starts a pull-frame auto-refresh.
        if (isVisible && null != ptrframe) {
            recyclerView.scrollToPosition(0);
            ptrframe.autoRefresh();

        }

    }


    private void setupRecyclerView() {
        // The adapter starts with no data; the first page arrives through showLiveRooms.
        adapter = new LiveAllAdapter(getContext(), null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 2, 3, 4 and 9 take two spans and every other type takes one. For
                // example, an inserted promote entry (type 9) takes 2 while a room (type 1) takes
                // 1. The cast above requires the layout's manager to be a GridLayoutManager.
                if (adapter != null) {
                    int colmn = adapter.getItemViewType(position);
                    switch (colmn) {
                        case 2:
                        case 3:
                        case 4:
                        case 9:
                            return 2;
                        default:
                            return 1;
                    }
                }
                return 1;
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener
                () {

            @Override
            public void SimpleOnItemClick(BaseAdapter adapter, View view, int position) {
                // The item type decides the payload class: 1 holds a Room, 2 an AdvertiseBean and
                // 9 a PromoteInfo, matching the adType values that insertAds uses for ads and
                // promotes. Other types are ignored.
                WrapperModel model = (WrapperModel) adapter.getItem(position);
                switch (model.getType()) {
                    case 1:
                        // 直播间
                        Room room = (Room) model.getObject();
                        if (null != room) {
                            openRoom(DataConvert.convertRoomToLiveBean(room));
                            // The statistic records the 1-based adapter position, so the first
                            // item reports pos 1. Ads inserted above a room raise that room's
                            // reported position.
                            PointManager.getInstance().sendDotWithRid("click_all_room|page_live", DotUtil.buildKeyValueJson("cid", room.getCate_id(), "pos", String.valueOf(position + 1), "rid", room.getRoom_id()));
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.room_null));
                        }
                        break;

                    case 2:
                        // 广告
                        AdvertiseBean advertise = (AdvertiseBean) model.getObject();
                        AdvertiseManager.getInstance(getContext()).onAdvertiseClick(getActivity(), advertise);
                        break;

                    case 9:
                        PromoteInfo promote = (PromoteInfo) model.getObject();
                        if (null != promote) {
                            String type = promote.getType();
                            // Promote type "11" starts an app download and "12" opens the ad web
                            // page. The click statistic below is sent for every non-null promote,
                            // including other types.
                            if (TextUtils.equals(type, "11")) {
                                GameDownloadManager.getInstance().startDownload(getContext(), promote.getApp_id(),
                                        promote.getUrl(), promote.getApp_package_name(), promote.getApp_name(), promote
                                                .getApp_icon(), true);
                            } else if (TextUtils.equals(type, "12")) {
                                AdWebBean adBean = AdWebBean.newInstance(promote);
                                AdWebActivity.start(getContext(), adBean);
                            }
                            PointManager.getInstance().sendDotWithRid("click_all_ad|page_live", DotUtil.buildKeyValueJson("sch_id", promote.getId()));
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The visible extent plus the scroll offset reaching the total range means the
                // bottom is on screen. For example, range 1000, extent 400 and offset 600 give
                // 1000 and pass the check.
                int scrollOffset = recyclerView.computeVerticalScrollExtent() + recyclerView
                        .computeVerticalScrollOffset();
                //            判断到达底部
                if (scrollOffset >= recyclerView.computeVerticalScrollRange()) {
                    // Paging starts only once the list holds at least pageSize items, so a first
                    // page of, say, 12 entries never asks for more.
                    if (adapter != null && adapter.getData().size() >= pageSize && canLoadMore) {
                        //                    判断网络
                        if (!NetUtil.isNetworkAvailable(getContext())) {
                            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                        } else {
                            // Cleared before the request so that further scroll callbacks wait for
                            // showLiveRooms. Load type 2 is handled by the append branch there.
                            canLoadMore = false;
                            presenter.loadLiveRooms(2, loadOffset, pageSize);
                        }
                    }
                }
            }
        });
    }

    protected void openRoom(LiveBean bean) {
        bean.startPlayActivity(getActivity());
    }

    @Override
    protected void onLazyVisible(boolean isVisiable) {
        super.onLazyVisible(isVisiable);
        //        数据未加载则加载
        if (isVisiable && !hasData()) {
            presenter.loadLiveRooms(1, 0, pageSize);
        }
    }

    @Override
    public boolean hasData() {
        // A null adapter, as after onDestroyView, counts as having no data.
        return adapter != null && !adapter.getData().isEmpty();
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        // Paging is reset before the first page is requested with load type 1, which makes
        // showLiveRooms replace the adapter data.
        loadOffset = 0;
        presenter.loadLiveRooms(1, 0, pageSize);
        canLoadMore = true;
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Without a network only a toast is shown and the paging state is left as it is. Otherwise
        // it does the same as a pull refresh.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
        } else {
            loadOffset = 0;
            presenter.loadLiveRooms(1, 0, pageSize);
            canLoadMore = true;
        }
    }

    @Override
    public void showLiveRooms(final List<WrapperModel> models, int loadType) {
        MasterLog.g(TAG, "allLiveData----");
        if (null != ptrframe) {
            ptrframe.setVisibility(View.VISIBLE);
        }
        // Load type 1 replaces the list after ads and a promote are spliced in. The adapter keeps
        // its previous data until both callbacks have returned, even when either request fails.
        if (loadType == 1) {
            loadAdvertise(new Advertiseinterface() {
                @Override
                public void result(final List<AdvertiseBean> advertiseBeanLit) {
                    // A null list from a failed advert request inserts nothing, and the chain
                    // still moves on to the promote request.
                    insertAds(models, advertiseBeanLit, ConstantType.U, 2);
                    loadPromote(new PromoteInterface() {
                        @Override
                        public void onPromoteLoaded(PromoteInfo info) {
                            // A promote with an empty id is treated like no promote: nothing is
                            // inserted, but the room data is still set.
                            if (null != info && !TextUtils.isEmpty(info.getId())) {
                                List<PromoteInfo> promoteList = new ArrayList<>();
                                promoteList.add(info);
                                insertAds(models, promoteList, ConstantType.W, 9);
                            }
                            if (adapter != null) {
                                adapter.setNewData(models);
                                // loadOffset is taken from the type-1 entries only, so inserted
                                // ads and promotes do not move the paging offset.
                                loadOffset = DataConvert.countOfType(models, 1);
                            }
                        }
                    });
                }
            });
        } else {
            if (adapter != null) {
                adapter.addData(models);
                // Later pages add their own type-1 count. For example, offset 20 plus a page of 20
                // rooms gives 40 for the next request.
                loadOffset += DataConvert.countOfType(models, 1);
            }
        }
        // Set at once for both load types, before the asynchronous ad chain of a first page has
        // finished.
        canLoadMore = true;

        // 统计--加载完成耗时
        PropertyAnalyse.newBuilder()
                .setPage(this)
                .setEventName("load_page_all_duration|page_live")
                .addParam("dur", String.valueOf(System.currentTimeMillis() - mProStartTime))
                .build()
                .report();
    }

    public interface PromoteInterface {
        void onPromoteLoaded(PromoteInfo info);
    }

    public interface Advertiseinterface {
        void result(List<AdvertiseBean> advertiseBeanLit);
    }

    public void loadAdvertise(final Advertiseinterface callback) {
        // Requests the three Live positions in one call. On success the list is handed on before
        // it is reported; on failure null is passed so the first-page chain still continues.
        AdvertiseManager.getInstance(SoraApplication.getInstance())
                .requestAdvertise(SoraApplication.getInstance(), new String[]{AdvertiseBean.Position.Live_1.getValue(), AdvertiseBean
                        .Position.Live_2.getValue(), AdvertiseBean.Position.Live_3.getValue()}, "0", new
                        AdvertiseManager.AdUICallBack() {
                            @Override
                            public void updateSuccess(List<AdvertiseBean> advertiseBeanList) {
                                callback.result(advertiseBeanList);
                                AdvertiseManager.getInstance(SoraApplication.getInstance()).reportAdvertise(SoraApplication.getInstance(),
                                        advertiseBeanList, "0");
                            }

                            @Override
                            public void updateFail(String errorCode, String errorMsg) {
                                callback.result(null);
                            }
                        });
    }

    private void loadPromote(PromoteInterface callback) {
        final PromoteInterface tCallback = callback;
        final String actionId = "8";
        // A failure is turned into a null promote, so showLiveRooms still sets the room data.
        AdvertiseManager.getInstance(getContext()).requestPromoteInfo(actionId, new AdvertiseManager.PromoteInfoCallback() {
            @Override
            public void onSuccess(PromoteInfo promoteInfo) {
                tCallback.onPromoteLoaded(promoteInfo);
            }

            @Override
            public void onFail(String id, String msg) {
                tCallback.onPromoteLoaded(null);
            }
        });
    }

    private void insertAds(List<WrapperModel> originData, List<?> adData, int[] actualPositions, int adType) {
        if (adData != null) {
            // At most as many ads are inserted as there are target positions. Extra ads are
            // dropped, and with fewer ads the remaining positions go unused.
            for (int i = 0, adCount = Math.min(adData.size(), actualPositions.length); i < adCount; i++) {
                // Each search runs on the list as already changed by the earlier insertions in
                // this loop.
                int realADPosition = DataConvert.indexOfNthOfType(originData, actualPositions[i], 1);
                MasterLog.g(TAG, "realADPosition=" + realADPosition);
                // A result of zero or below inserts nothing, so an ad is never placed at the head
                // of the list.
                if (realADPosition > 0) {
                    originData.add(realADPosition, new WrapperModel(adType, adData.get(i)));
                }
            }
        }
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    /**
     * Adds spacing only to room cells (view type 1). Left and right insets alternate by the parity
     * of the count that DataConvert.countSectionItemsBefore returns, so entries in between do not
     * break the column pattern.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        //判断是否是偶数
        private boolean isEvenColumn(int pos) {
            boolean isEvenColumn = true;
            if (adapter != null) {
                WrapperModel model = adapter.getItem(pos);
                //此处的position是相对与直播间列表
                int roomPositionWithoutOthers = DataConvert.countSectionItemsBefore(model, adapter.getData());
                MasterLog.g(TAG, "position=" + pos + " , roomPositionWithoutOthers=" + roomPositionWithoutOthers);
                // Zero and other even counts get the left-column insets.
                isEvenColumn = (roomPositionWithoutOthers % 2 == 0);
            }
            return isEvenColumn;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getLayoutManager().getPosition(view);
            int type = parent.getAdapter().getItemViewType(pos);
            //只设置直播间类型
            if (type == 1) {
                boolean evenColumn = isEvenColumn(pos);
                if (evenColumn) {
                    // Even rooms get the full horizontal gap on the left and half on the right,
                    // and odd rooms get the mirror. With horizontalSpacing 10 that is 10/5 against
                    // 5/10, so two side-by-side cells leave 10 between them. Rows are separated
                    // only by the top inset.
                    outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing / 2, 0);
                } else {
                    outRect.set(horizontalSpacing / 2, verticalSpacing, horizontalSpacing, 0);
                }
            }
        }
    }
}
