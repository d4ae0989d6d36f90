/*
 * Shows a two-column, paged list of nearby live rooms for one game or tag, and gates each load on
 * a runtime permission checked with request code 15. The arguments from newInstance are read in
 * onAttach, where the presenter is also bound. First-page loads (load type 1) come from lazy
 * visibility, pull-to-refresh, the retry button or a granted permission, and further pages (type
 * 2) come from scrolling to the bottom. The presenter answers through showNearRooms and
 * showStatus, which switch between the list, the empty view and the permission view. pageOffset
 * and canLoadMore carry the paging state between these callbacks, and first pages outside listType
 * 8 get ads spliced in before they are shown.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.PropertyAnalyse;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.LiveSecondNearContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveColumNearAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.core.repository.ThirdLevelNearRepository;
import tv.douyu.nf.presenter.LiveSecondNearPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.eventbus.LiveToHotPage;

public class LiveColumnNearFragment extends PullRefreshFragment implements AppBarLayout.OnOffsetChangedListener, LiveSecondNearContract.View {
    private static final String TAG = LiveColumnNearFragment.class.getSimpleName();


    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.retry)
    TextView retry;
    /**
     * Reloads from offset 0. When offline it only shows a toast. When the permission check fails,
     * nothing loads here; a granted result with code 15 in onRequestPermissionsResult loads the
     * page instead.
     */
    @OnClick(R.id.retry)
    public void retry(){
        if (!NetUtil.isNetworkAvailable(getContext())){
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
            return;
        }
        if (PermissionUtils.checkAndRequestFragmentPermission(this, 15)) {
            pageOffset = 0;
            // With listType 8, the tag id is the second argument and the third is empty; otherwise
            // the game's cate id and the tag id are passed. Every load call in this class follows
            // this split.
            if (listType == 8){
                presenter.loadNearRooms(1, tagId, "", "", 0, PAGE_SIZE, columnShortName);
            }else {
                presenter.loadNearRooms(1, game.getCate_id(), tagId, "", 0, PAGE_SIZE, columnShortName);
            }
            canLoadMore = true;
        }
    }

    @InjectView(R.id.hot_reco_btn)
    TextView empty_retry;
    /**
     * Only posts LiveToHotPage on the default EventBus; nothing in this fragment changes.
     */
    @OnClick(R.id.hot_reco_btn)
    public void emptyRetry(){
        EventBus.getDefault().post(new LiveToHotPage());
    }

    @InjectView(R.id.np_permission)
    View npPermission;

    /**
     * Created in setupRecyclerView and set to null in onDestroyView, so callbacks that can run
     * after the view is gone check it for null.
     */
    private LiveColumNearAdapter adapter;
    private LiveSecondNearPresenter presenter = new LiveSecondNearPresenter();

    private static final int PAGE_SIZE = 20;

    private String tagId;

    /**
     * Prevents duplicate page-2 requests: it is cleared just before one is sent and set again in
     * showNearRooms and on first-page loads.
     */
    private boolean canLoadMore;

    /**
     * Offset sent with the next page request; it is reset to 0 for first-page loads and grown in
     * showNearRooms.
     */
    private int pageOffset = 0;

    private int itemSpaceLarge;
    private int itemSpaceSmall;


    /**
     * Stays -1 until onAttach reads the type argument; the value 8 selects the tag-only query and
     * the category click event.
     */
    private int listType = -1;

    /**
     * Last value passed to onOffsetChanged; pull-to-refresh is allowed only while it is 0.
     */
    private int verticalOffset = 0;
    private Game game;
    private String columnShortName;

    /**
     * These three keys must match the ones read back in onAttach.
     */
    public static LiveColumnNearFragment newInstance(Game game, int type, String columnShortName) {
        LiveColumnNearFragment fragment = new LiveColumnNearFragment();
        Bundle args = new Bundle();
        args.putParcelable("game", game);
        args.putInt("type", type);
        args.putString("columnShortName", columnShortName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_live_column_near;
    }

    @Override
    public void onAttach(Context context) {
        // The presenter is bound here and released in onDetach, so it outlives view recreation.
        // Without arguments, listType stays -1 and tagId null.
        super.onAttach(context);
        presenter.bindView(this);
        presenter.bindRepository(new ThirdLevelNearRepository(context));
        if (getArguments() != null) {
            game = getArguments().getParcelable("game");
            listType = getArguments().getInt("type");
            tagId = game.getTag_id();
            columnShortName = getArguments().getString("columnShortName");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDestroy();
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        // Paired with unregister in onDestroyView; greenrobot EventBus rejects a second
        // registration of the same subscriber, so the pairing has to stay.
        EventBus.getDefault().register(this);
        // getDimension returns pixels; they are truncated to int once here for
        // SimpleItemDecoration.
        itemSpaceLarge = (int) getResources().getDimension(R.dimen.nf_dp_8);
        itemSpaceSmall = (int) getResources().getDimension(R.dimen.nf_dp_5);
        setupRecyclerView();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        adapter = null;
    }

    /**
     * Acts only when this fragment and its parent (if any) are both visible, so hidden tabs ignore
     * the broadcast; it scrolls to the top, then starts the frame's automatic refresh.
     */
    public void onEventMainThread(ListReloadEvent event) {
        Fragment pf = getParentFragment();
        if ((pf == null || pf.getUserVisibleHint()) && getUserVisibleHint() && ptrframe != null) {
            recyclerView.scrollToPosition(0);
            ptrframe.autoRefresh();
        }
    }

    /**
     * 点击直播的列表项
     */
    protected void onRoomClick(int position, LiveBean room) {
        // position is the adapter position, which counts inserted ad rows, and it is sent 1-based.
        // listType 8 logs the category event with the room's cate id; other lists log the tag
        // event with tagId as cid.
        room.startPlayActivity(getActivity());
        if (listType == 8){
            PointManager.getInstance().sendDotWithRid("click_cate_all_room|page_live", DotUtil.buildKeyValueJson("cid", room.getCate_id(), "pos", String.valueOf(position + 1), "rid", room.getId(), "n_type", "2"));
        }else {
            PointManager.getInstance().sendDotWithRid("click_cate_tag_room|page_live", DotUtil.buildKeyValueJson("cid", tagId, "pos", String.valueOf(position + 1), "rid", room.getId(), "tid", room.getCate_id(), "n_type", "2"));
        }
    }


    /**
     * 左右两列的GridLayoutManager
     */
    public void setupRecyclerView() {
        // Load-more is re-enabled whenever a new adapter replaces the old one after the view is
        // recreated.
        canLoadMore = true;
        adapter = new LiveColumNearAdapter(getActivity(), game, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        // View types 2, 3, 4 and 8 take two spans; rooms and any other type take one. While
        // adapter is null, every position gets one span.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    int type = adapter.getItemViewType(position);
                    if (type == 3 || type == 4) {
                        return 2;
                    } else if (type == 2 || type == 8) {
                        return 2;
                    }
                }
                return 1;
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter adapter, View view, int position) {
                // Dispatches by wrapper type. Types 1 and 5 hold a Room, which is converted to a
                // LiveBean before it is opened. Type 2 holds an AdvertiseBean, which is reported
                // only when id, posid and proid are all non-empty. Other types are ignored.
                WrapperModel wrapper = (WrapperModel) adapter.getItem(position);
                if (wrapper.getType() == 1 || wrapper.getType() == 5) {
                    Room room = (Room) wrapper.getObject();
                    if (room != null) {
                        onRoomClick(position, DataConvert.convertRoomToLiveBean(room));
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.room_null));
                    }
                } else if (wrapper.getType() == 2) {
                    AdvertiseBean item = (AdvertiseBean) wrapper.getObject();
                    if (item != null && !TextUtils.isEmpty(item.id)
                            && !TextUtils.isEmpty(item.posid) && !TextUtils.isEmpty(item.proid)) {
                        AdvertiseManager.getInstance(getContext()).onAdClick(getActivity(), item);
                    }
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
                // True once the visible extent plus the scroll offset reaches the content range,
                // i.e. the bottom; for example, range 3000 is reached by extent 1000 plus offset
                // 2000.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    // Only a list holding at least 20 items can ask for more, so a short first
                    // page never triggers a page-2 request.
                    if (adapter != null && adapter.getData().size() >= 20) {
                        if (canLoadMore) {
                            if (!NetUtil.isNetworkAvailable(getContext())) {
                                ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                                return;
                            }
                            if (tagId != null) {
                                // Cleared before the request so that further scroll events send no
                                // duplicates; showNearRooms sets it back when the page arrives.
                                canLoadMore = false;
                                if (PermissionUtils.checkAndRequestFragmentPermission(LiveColumnNearFragment.this, 15)) {
                                    if (adapter == null || adapter.getData().size() >= PAGE_SIZE) {
                                        if (listType == 8){
                                            // Load type 2 appends, starting after the pageOffset
                                            // rooms already counted.
                                            presenter.loadNearRooms(2, tagId, "", "", pageOffset, PAGE_SIZE, columnShortName);
                                        }else {
                                            presenter.loadNearRooms(2, game.getCate_id(), tagId, "", pageOffset, PAGE_SIZE, columnShortName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showStatus(int status) {
        // Status 2 shows the empty view and hides the list and refresh frame when nothing is
        // loaded; otherwise it shows the list.
        if (status == 2) {
            if (recyclerView != null) {
                if (!hasData()) {
                    recyclerView.setVisibility(View.GONE);
                    loadEmpty.setVisibility(View.VISIBLE);
                    ptrframe.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    loadEmpty.setVisibility(View.GONE);
                }
            }
        } else if (status == -1) {//无定位权限
            // Leaves only npPermission visible; a granted result in onRequestPermissionsResult
            // brings the refresh frame back.
            hideLoadOrFailView();
            ptrframe.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            npPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLazyVisible(boolean isVisibleToUser) {
        super.onLazyVisible(isVisibleToUser);
        // The lazy load runs only on becoming visible with no data and a known tag id, so
        // revisiting a filled tab does not reload.
        if (isVisibleToUser && !hasData()) {
            if (tagId != null && PermissionUtils.checkAndRequestFragmentPermission(this, 15)) {
                if (listType == 8){
                    presenter.loadNearRooms(1, tagId, "", "", 0, PAGE_SIZE, columnShortName);
                }else {
                    presenter.loadNearRooms(1, game.getCate_id(), tagId, "", 0, PAGE_SIZE, columnShortName);
                }
            }
        }
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @Override
    public void showNearRooms(int loadType, final List<WrapperModel> rooms) {
        if (ptrframe != null) {
            ptrframe.setVisibility(View.VISIBLE);
        }
        // An empty first page shows the empty view. An empty further page leaves the list as it
        // is. Both still re-enable load-more below.
        if (rooms == null || rooms.isEmpty()) {
            if (loadType == 1) {
                if (loadEmpty != null) {
                    loadEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    ptrframe.setVisibility(View.GONE);
                }
            }
        } else {
            if (loadType == 1) {
                if (listType != 8){
                    // Outside listType 8, the first page waits for the ad request. Success and
                    // failure both call result, the latter with null, so the rooms are shown
                    // either way.
                    loadAdvertise(new LiveAllFragment.Advertiseinterface() {
                        @Override
                        public void result(List<AdvertiseBean> list) {
                            if (list != null) {
                                // Ad i goes at the index DataConvert finds for AD_POSITIONS[i],
                                // searched in the list as already changed by earlier insertions; a
                                // result of 0 or less skips that ad. At most min(ads, positions)
                                // ads are tried, e.g. 3 ads and 2 positions try 2.
                                for (int i = 0; i < Math.min(list.size(), ConstantType.AD_POSITIONS.length); i++) {
                                    int position = DataConvert.indexOfNthOfType(rooms, ConstantType.AD_POSITIONS[i], 1);
                                    if (position > 0) {
                                        rooms.add(position, new WrapperModel(2, list.get(i)));
                                    }
                                }
                            }

                            // pageOffset comes from countOfType(rooms, 1), not from the list
                            // length, so the inserted type-2 ad wrappers do not move the next
                            // page's offset.
                            pageOffset = DataConvert.countOfType(rooms, 1);
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (adapter != null) {
                                // setNewData replaces the whole list, unlike addData, which later
                                // pages use.
                                adapter.setNewData(rooms);
                            }

                        }
                    });
                }else {
                    pageOffset = DataConvert.countOfType(rooms, 1);
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (adapter != null) {
                        adapter.setNewData(rooms);
                    }
                }
            }
            if (loadType == 2) {
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.addData(rooms);
                }
                // Adds this page's type-1 count, e.g. 20 more rooms on an offset of 20 give 40.
                pageOffset += DataConvert.countOfType(rooms, 1);
            }
        }
        // Reset after every response, empty ones included, so a further scroll can request again.
        canLoadMore = true;

        // Logs the load duration in milliseconds since mProStartTime, along with the game's cate
        // and tag ids.
        PropertyAnalyse.getInstance().with(LiveColumnNearFragment.this).event("load_page_duration|page_live").put("cid", game.getCate_id()).put("tid", game.getTag_id()).put("dur", String.valueOf(System.currentTimeMillis() - mProStartTime)).build().send();
    }

    /**
     * 广告请求
     */
    public void loadAdvertise(final LiveAllFragment.Advertiseinterface advertiseInterface) {
        // Requests GameCate-position ads for tagId. On success, the list is handed to the caller
        // before the ads are reported as loaded; on failure, null is handed over.
        AdvertiseManager.getInstance(SoraApplication.getInstance()).requestAds(SoraApplication.getInstance(), new String[]{AdvertiseBean.Position.GameCate.getValue()}, tagId, "0", new AdvertiseManager.AdUICallBack() {
            @Override
            public void updateSuccess(List<AdvertiseBean> adlist) {
                advertiseInterface.result(adlist);
                AdvertiseManager.getInstance(SoraApplication.getInstance()).onAdsLoaded(SoraApplication.getInstance(), adlist, "0");
            }

            @Override
            public void updateFail(String errorCode, String errorMessage) {
                advertiseInterface.result(null);
            }
        });
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        // The offset is reset even when the permission check fails, so the next load starts from
        // the top.
        pageOffset = 0;
        if (PermissionUtils.checkAndRequestFragmentPermission(this, 15)) {
            if (listType == 8){
                presenter.loadNearRooms(1, tagId, "", "", 0, PAGE_SIZE, columnShortName);
            }else {
                presenter.loadNearRooms(1, game.getCate_id(), tagId, "", 0, PAGE_SIZE, columnShortName);
            }
            canLoadMore = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 15:
                // When granted, it hides the permission view and loads the first page directly
                // without checking again. When denied, only the permission view stays visible.
                if (PermissionUtils.allGranted(grantResults)) {
                    npPermission.setVisibility(View.GONE);
                    ptrframe.setVisibility(View.VISIBLE);
                    if (listType == 8){
                        presenter.loadNearRooms(1, tagId, "", "", 0, PAGE_SIZE, columnShortName);
                    }else {
                        presenter.loadNearRooms(1, game.getCate_id(), tagId, "", 0, PAGE_SIZE, columnShortName);
                    }
                } else {
                    npPermission.setVisibility(View.VISIBLE);
                    ptrframe.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    public void onEventMainThread(DownloadGameRefreashEvent event) {
        // Redraws only when the download succeeded and the list holds at least one type-7 entry.
        if (event.success && adapter != null && !DataConvert.filterByType(adapter.getData(), 7).isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A non-zero app-bar offset blocks pull-to-refresh; at 0, the base class decides.
        if (verticalOffset != 0) {
            return false;
        } else {
            return super.checkCanDoRefresh(frame, content, header);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }


    /**
     * Spaces room cells into two aligned columns. Each room gets itemSpaceLarge above it, the full
     * itemSpaceSmall on its outer side and half of it on the inner side.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * The column comes from the parity of the count returned by countSectionItemsBefore rather
         * than from the adapter position, so full-width rows such as ads do not shift it. An even
         * count means left, and with no adapter the default is left.
         */
        private boolean isLeftColumn(int itemPosition) {
            if (adapter != null) {
                WrapperModel wrapper = adapter.getItem(itemPosition);
                int roomPositionWithoutOthers = DataConvert.countSectionItemsBefore(wrapper, adapter.getData());
                MasterLog.g(TAG, "position=" + itemPosition + " , roomPositionWithoutOthers=" + roomPositionWithoutOthers);
                return roomPositionWithoutOthers % 2 == 0;
            }
            return true;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            int position = manager.getPosition(view);
            int type = parent.getAdapter().getItemViewType(position);
            // Only room types 1 and 5 get spacing; other types keep outRect unchanged.
            if (type == 1 || type == 5) {
                if (isLeftColumn(position)) {
                    // Two neighbours leave one small space between them: with itemSpaceSmall 10,
                    // the result is 10 | 5+5 | 10. An odd value such as 11 rounds each half down
                    // to 5.
                    outRect.set(itemSpaceSmall, itemSpaceLarge, itemSpaceSmall / 2, 0);
                } else {
                    outRect.set(itemSpaceSmall / 2, itemSpaceLarge, itemSpaceSmall, 0);
                }
            }
        }
    }
}
