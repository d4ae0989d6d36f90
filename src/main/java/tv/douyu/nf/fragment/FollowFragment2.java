/*
 * Shows the user's followed rooms in a grid: room items (wrapper type 1) take one span and other
 * items take two, with an optional ad header above. refreshData resets pageOffset and calls
 * loadFollowRooms. For the first page, that request's onStart also starts the ad request and the
 * FollowFishPubBean request. Each result rebuilds the adapter data, and mergeFishPubs interleaves
 * FollowFishPubBean blocks (type 8) between room entries. Scrolling to the end requests the next
 * PAGE_SIZE rooms, and canLoadMore keeps page requests from overlapping. EventBus handlers reload
 * after follow changes, track whether the tab is shown and hide the login prompt.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ViewHolder;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PropertyAnalyse;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.FollowCombineBean;
import tv.douyu.model.bean.FollowFishPubBean;
import tv.douyu.model.bean.FollowRoomBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.FollowRecyclerAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.FragmentInditorEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.ScaleRelativeLayout;

public class FollowFragment2 extends PullRefreshFragment implements View.OnClickListener {

    /**
     * Written only by the FragmentInditorEvent handler for position 2; being static, it is shared
     * by every instance.
     */
    public static boolean followShown = false;

    /**
     * Rooms requested per page, and also the least number of data entries needed before scrolling
     * to the end asks for more. A first load with fewer than 20 entries therefore never pages
     * further.
     */
    private static final int PAGE_SIZE = 20;

    @InjectView(R.id.recycler_follow_list)
    RecyclerView recyclerView;

    @InjectView(R.id.ll_login)
    LinearLayout llLogin;

    @InjectView(R.id.tv_login)
    TextView tvLogin;

    private int smallSpacing;
    private int itemSpacing;
    private FollowRecyclerAdapter adapter;
    /**
     * Grows by PAGE_SIZE before each next-page request: 0, then 20, then 40.
     */
    private int pageOffset;//下一页加载数据的偏移值
    /**
     * Cleared when a next page is requested. It is set again by refreshData or by a successful
     * load; after a failure it stays false until the next refresh.
     */
    private boolean canLoadMore = true;
    /**
     * The ad header currently in the adapter, or null; updateAdHeader removes it before adding
     * another.
     */
    View adView = null;
    private long lastClickTime = 0;
    /**
     * Holds the most recent successful ad list.
     */
    public List<AdvertiseBean> adList = new ArrayList<>();
    /**
     * Set by refreshData, so the duration sent after a later page counts from the last refresh,
     * not from that page's request.
     */
    protected long loadStartTime;
    /**
     * Kept so a first room page that arrives after the fish-pub response can still be merged. It
     * is cleared when a first-page request starts, so an old list is not merged into new data.
     */
    private List<FollowFishPubBean> followFishPubs;

    public static FollowFragment2 newInstance() {
        FollowFragment2 followFragment = new FollowFragment2();
        return followFragment;
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_follow_list;
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        EventBus.getDefault().register(this);
        itemSpacing = (int) getResources().getDimension(R.dimen.nf_dp_8);
        smallSpacing = (int) getResources().getDimension(R.dimen.nf_dp_5);
        initRecyclerView();
        updateLoginState();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        adapter = null;
    }

    @Override
    protected void onLazyVisible(boolean isVisibleToUser) {
        super.onLazyVisible(isVisibleToUser);
        if (isVisibleToUser && !hasData()) {
            refreshData();
        }
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        refreshData();
    }

    /**
     * The login bar shows, and the click listener is attached, only when the user has no nickname.
     */
    public void updateLoginState() {
        if (UserInfoManger.getInstance().hasNickname()) {
            llLogin.setVisibility(View.GONE);
        } else {
            llLogin.setVisibility(View.VISIBLE);
            tvLogin.setOnClickListener(this);
        }
    }

    private void initRecyclerView() {
        adapter = new FollowRecyclerAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());

        //设置每个item的宽度
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        // The layout must give the RecyclerView a GridLayoutManager, or the cast above fails. Only
        // type 1 rooms take one span; every other type, and any position while the adapter is
        // null, takes two, so a type 8 block fills its own row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {


                if (adapter != null) {
                    int viewType = adapter.getItemViewType(position);
                    if (viewType != 1) {
                        //鱼吧模块
                        return 2;
                    } else {
                        //房间信息
                        return 1;
                    }
                }
                return 2;
            }
        });


        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter adapter, View view, int position) {

                // Only type 1 items react. The tracking dot uses position + 1 as a 1-based rank.
                WrapperModel wrapperModel = (WrapperModel) adapter.getItem(position);
                if (wrapperModel.getType() == 1) {
                    FollowRoomBean roomBean = (FollowRoomBean) wrapperModel.getObject();
                    String prop = DotUtil.buildIdsJson(null, roomBean.getCid2(), String.valueOf(position + 1), roomBean.getId());
                    PointManager.getInstance().sendDotWithRid("click_nowlive_room|page_follow", prop);

                    // 已关播且有回看时，进入回看播放页
                    if (roomBean.getShowStatus() == FollowRoomBean.SHOW_STATUS_CLOSED && roomBean.getHasVideo() == 1) {
                        //判断是否是竖屏视频
                        if ("1".equals(roomBean.getIsVertical())) {
                            //传值 roomid   src
                            MobilePlayerActivity.show(getActivity(),
                                    roomBean.getId(), roomBean.getRoomVerticalSrc());
                        } else {
                            PlayerActivity.show(getActivity(), roomBean.getId());
                        }
                    } else {
                        // Live rooms, and closed rooms without a replay, open through the bean's
                        // own launcher.
                        roomBean.startPlayActivity(getActivity());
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
                // 如果滚动到底部，加载更多
                int lastItemPosition = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
                // Extent plus offset reaching the range means the visible window touches the
                // bottom: extent 800 and offset 1200 against range 2000 gives 2000 >= 2000. Paging
                // also needs at least PAGE_SIZE entries and no request in progress.
                if (lastItemPosition >= recyclerView.computeVerticalScrollRange() && adapter != null && adapter.getData().size() >= FollowFragment2.PAGE_SIZE && canLoadMore) {
                    if (!NetUtil.isNetworkAvailable(getContext())) {
                        ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                    } else {
                        // The flag is cleared first so further scroll events during the load do
                        // not ask for the same page. The offset then moves, for example from 0 to
                        // 20 for the second page.
                        canLoadMore = false;
                        pageOffset += PAGE_SIZE;
                        loadFollowRooms();
                    }
                }
            }
        });
    }

    @OnClick(R.id.retry)
    public void retry() {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
        } else {
            refreshData();
        }
    }

    /**
     * 刷新列表
     */
    private void refreshData() {
        // The offset must be zero before the request, because the callbacks treat pageOffset 0 as
        // a full reload: they replace the data and reload the ads and fish pubs.
        pageOffset = 0;
        loadFollowRooms();
        canLoadMore = true;
        loadStartTime = System.currentTimeMillis();
    }

    public void loadFollowRooms() {
        showLoading();
        APIHelper.getInstance().getFollowRooms(PAGE_SIZE, pageOffset, 2, new DefaultCallback<FollowCombineBean>() {
            @Override
            public void onSuccess2(FollowCombineBean data) {
                // The view was destroyed while waiting, since onDestroyView nulls the adapter; the
                // response is dropped.
                if (adapter == null) {
                    return;
                }
                if (ptrframe != null) {
                    ptrframe.setVisibility(View.VISIBLE);
                    loadEmpty.setVisibility(View.GONE);
                    hideFailView();
                }
                List<FollowRoomBean> rooms = data.getRoomList();

                // The empty view shows only for an empty first page. An empty or null later page
                // falls through and adds nothing.
                if (pageOffset == 0 && (rooms == null || rooms.size() == 0)) {
                    showEmptyView();
                } else {
                    //关注流量弹点
                    reportRoomsShown(rooms);

                    List<WrapperModel> models = new ArrayList<>();
                    // rooms is non-null on this path only when pageOffset is 0; on later pages a
                    // null list from the server adds nothing.
                    if (rooms != null) {
                        for (FollowRoomBean room : rooms) {
                            models.add(new WrapperModel(1, room));
                        }
                    }
                    // The first page replaces the data. If fish pubs are already known, the data
                    // is replaced again with the merged list, because mergeFishPubs reads the
                    // rooms just set through adapter.getData().
                    if (pageOffset == 0) {
                        adapter.setNewData(models);
                        if (followFishPubs != null) {
                            adapter.setNewData(mergeFishPubs(followFishPubs));
                        }
                    } else {
                        // Later pages add plain room entries; no fish-pub blocks are merged into
                        // them.
                        adapter.addData(models);
                    }
                    ptrframe.refreshComplete();

                    // Allows the next scroll-to-end to request a page again.
                    canLoadMore = true;

                    // 关注页面加载数据耗时统计
                    PropertyAnalyse.newBuilder().withPage(FollowFragment2.this).setEvent("load_page_duration|page_follow")
                            .addParam("follow_id", "1")
                            .addParam("dur", String.valueOf(System.currentTimeMillis() - loadStartTime))
                            .build().send();
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                showFailView(msg);
            }

            @Override
            public void onStart() {
                hideLoading();
                if (pageOffset == 0) {
                    // 第一次加载广告，打开页面时，第一页加载时加载
                    loadAdvertise();
                    // 加载融合的鱼吧
                    followFishPubs = null;
                    loadFishPubList();
                }
            }
        });
    }

    /**
     * 上报关注页面曝光流量
     *
     * @param rooms
     */
    private void reportRoomsShown(List<FollowRoomBean> rooms) {
        // Sends one show dot per room with a 0-based pos from indexOf. The index counts within
        // this page, so the first room of page two also sends pos 0, and equal rooms share the
        // first matching index.
        if (rooms != null && !rooms.isEmpty()) {
            for (FollowRoomBean r : rooms) {
                PointManager.getInstance().sendDotWithRid("show_nowlive_room|page_follow",
                        DotUtil.buildKeyValueJson(new String[]{"pos",
                                String.valueOf(rooms.indexOf(r)), "rid",
                                r.getId()}));
            }
        }
    }

    /**
     * Hides the list and shows the empty layout from PullRefreshFragment.
     */
    private void showEmptyView() {
        ptrframe.setVisibility(View.GONE);
        loadEmpty.setVisibility(View.VISIBLE);
        hideLoading();
    }


    /**
     * 加载广告
     */
    public void loadAdvertise() {
        // Asks for ads at the Follow position. On success it copies them to adList, shows them as
        // the header and reports them as shown; on failure it removes any existing header.
        AdvertiseManager.getInstance((Context) getActivity())
                .requestAds(getActivity(), new String[]{AdvertiseBean.Position.Follow.getValue()},
                        "0", new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void updateSuccess(List<AdvertiseBean> bannerList) {
                        if (adapter == null) {
                            return;
                        }
                        FollowFragment2.this.adList.clear();
                        Util.addAll(bannerList, FollowFragment2.this.adList);
                        updateAdHeader(bannerList);
                        AdvertiseManager.getInstance((Context) getActivity())
                                .reportAdShow(getActivity(), bannerList, "0");
                    }

                    @Override
                    public void updateFail(String code, String msg) {
                        if (adapter == null) {
                            return;
                        }
                        updateAdHeader(null);
                    }
                });
    }

    /**
     * On success it keeps the list for later merges and merges it into the current data at once.
     * Failures leave the list without fish-pub blocks.
     */
    private void loadFishPubList() {
        APIHelper.getInstance().getFollowFishPubs(new DefaultListCallback<FollowFishPubBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(List<FollowFishPubBean> dataList) {
                super.onSuccess(dataList);
                if (adapter == null) {
                    return;
                }
                followFishPubs = dataList;
                List<WrapperModel> list = FollowFragment2.this.mergeFishPubs(dataList);
                // Replaces the adapter data with the merged list. This may run before the room
                // page arrives, in which case the kept list is merged again once the rooms are
                // set.
                adapter.setNewData(list);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * 将鱼吧数据融合进关注列表
     */
    private List<WrapperModel> mergeFishPubs(List<FollowFishPubBean> fishPubList) {
        // Returns the adapter's own list unchanged when there are no fish pubs. Otherwise it
        // builds a new list where a type 8 wrapper holds a list of beans, and every current entry
        // counts toward the groups of four, whatever its type.
        List<WrapperModel> list = adapter.getData();
        if (fishPubList == null || fishPubList.size() == 0) {
            return list;
        }
        List<WrapperModel> wrapperModels = new ArrayList<>();
        int size = list.size();
        int modelSize = fishPubList.size();
        // With four or fewer entries, one block holding every fish pub goes last.
        if (size <= 4) {
            // 直接把鱼吧放到最后
            wrapperModels.addAll(list);
            wrapperModels.add(new WrapperModel(8, fishPubList));
        } else if (size > 4) {
            // Groups of four entries are each followed by a block of up to two beans, taken in
            // order. For example, 10 entries and 5 beans give: four entries, [b0 b1], four
            // entries, [b2 b3], two entries, [b4].
            int spanArr = 4;
            for (int i = 0; spanArr * i + 0 < size; i++) {
                int index;
                int j;
                for (j = 0; j < spanArr && spanArr * i + j < size; j++) {
                    wrapperModels.add(list.get(spanArr * i + j));
                }
                // When this group reached the end of the list and beans remain, all beans from
                // index 2*i go into one final block and the loop stops. If none remain, the loop
                // simply ends.
                if (size <= spanArr * i + j && modelSize > 2 * i) {
                    List<FollowFishPubBean> pubList = new ArrayList<>();
                    for (index = 2 * i; index < modelSize; index++) {
                        pubList.add(fishPubList.get(index));
                    }
                    wrapperModels.add(new WrapperModel(8, pubList));
                    break;
                } else if (modelSize == 2 * i + 1) {
                    List<FollowFishPubBean> pubList = new ArrayList<>();
                    pubList.add(fishPubList.get(2 * i));
                    wrapperModels.add(new WrapperModel(8, pubList));
                } else if (modelSize > 2 * i + 1) {
                    List<FollowFishPubBean> pubList = new ArrayList<>();
                    pubList.add(fishPubList.get(2 * i));
                    pubList.add(fishPubList.get(2 * i + 1));
                    wrapperModels.add(new WrapperModel(8, pubList));
                }
            }
        }
        return wrapperModels;
    }

    /**
     * Room items get itemSpacing above and half of smallSpacing on the side that faces the other
     * column. Type 8 blocks get only the top gap, and other types are left as they are.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The layout position includes header views; isLeftColumn removes them before looking
            // up data.
            int pos = parent.getLayoutManager().getPosition(view);
            int type = parent.getAdapter().getItemViewType(pos);
            if (type == 1) {
                if (isLeftColumn(pos)) {
                    outRect.set(0, itemSpacing, smallSpacing / 2, 0);
                } else {
                    outRect.set(smallSpacing / 2, itemSpacing, 0, 0);
                }
            }
            if (type == 8) {
                outRect.set(0, itemSpacing, 0, 0);
            }
        }

        /**
         * Subtracts the header count to get the data index, then uses the count
         * DataConvert.countSectionItemsBefore returns for that item: even means left, so a count
         * of 0 is left and 1 is right. With no adapter it answers left.
         */
        private boolean isLeftColumn(int pos) {
            boolean b = true;
            if (adapter != null) {
                WrapperModel wrapperModel = adapter.getItem(pos - adapter.getHeaderLayoutCount());
                int count = DataConvert.countSectionItemsBefore(wrapperModel,
                        adapter.getData());

                b = (count % 2 == 0);
            }
            return b;
        }
    }

    /**
     * 更新顶部广告
     */
    private void updateAdHeader(List<AdvertiseBean> list) {
        // Any previous header is removed first, so a null or empty list leaves no ad. One ad gets
        // a single image header; two or more get a slider that cycles every 3000 ms.
        if (adView != null) {
            adapter.removeHeaderView(adView);
            adView = null;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (list != null && list.size() == 1) {
            if (adView == null) {
                adView = View.inflate(getContext(), R.layout.home_follow_header, null);
            }
            CustomImageView advertiseImageView = (CustomImageView) adView.findViewById(R.id.preview_iv_ad);
            final AdvertiseBean ad = list.get(0);
            ImageLoader.getInstance().display(advertiseImageView, ad.url);
            advertiseImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertiseManager.getInstance((Context) getActivity()).onAdClick(getActivity(), ad);
                }
            });
            adapter.addHeaderView(adView);

        } else {
            if (adView == null) {
                adView = View.inflate(getContext(), R.layout.list_silde_item, null);
                ScaleRelativeLayout scaleView = (ScaleRelativeLayout) ViewHolder.findView(adView, R.id.page_height);
                /** 同比例缩放*/
                scaleView.setScale(0.27222f);
                SliderLayout slider = (SliderLayout) ViewHolder.findView(adView, R.id.slider);
                if (list != null && list.size() > 0) {
                    slider.setPresetTransformer(SliderLayout.Transformer.Default);

                    slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    slider.setDuration(3000);

                    int size = list.size();
                    // 最多轮播8项
                    int maxSize = 8;
                    // At most 8 slides: 10 ads give slides for indexes 0 to 7.
                    for (int i = 0; i < size && i != maxSize; i++) {
                        final AdvertiseBean ad = list.get(i);
                        TextSliderView textSliderView = new TextSliderView(getActivity());
                        textSliderView
                                .description("")
                                .image(ad.url)
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .empty(R.drawable.ad_default_img)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        AdvertiseManager.getInstance((Context) getActivity()).onAdClick(getActivity(), ad);
                                    }
                                }).errorDisappear(true)
                                .error(R.drawable.ad_default_img);

                        textSliderView.getView();
                        slider.addSlider(textSliderView);
                    }

                    // 如果只有一张图片时，隐藏指示器
                    if (slider.getSliderCount() == 1) {
                        slider.stopAutoCycle();
                        slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                    } else {
                        slider.startAutoCycle();
                        slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                    }
                    adapter.addHeaderView(adView);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the login text is handled.
        switch (v.getId()) {
            case R.id.tv_login:
                //关注页面 > 点击【登录】
                PointManager.getInstance().sendDot("click_follow_login|page_follow|1");
                LoginDialogManager.getInstance().startLoginWithFac(getActivity(), "Following", "click_follow_login");
                break;
        }
    }

    /**
     * 取消/关注房间后，更新关注房间列表
     */
    public void onEventMainThread(UpdateMyFollowEvent event) {
        // Always reloads from the first page.
        refreshData();
    }

    /**
     * 取消/关注房间后，更新关注房间列表
     */
    public void onEventMainThread(FollowEvent event) {
        // Status 1 is ignored; any other status reloads from the first page.
        if (event.getStatus() != 1) {
            refreshData();
        }
    }


    public void onEventMainThread(FragmentInditorEvent event) {
        MasterLog.c("v2.0-dot", "FollowFragment type is " + event.isShow());
        // Only position 2 changes the static flag, which then mirrors isShow().
        if (event.getPosition() == 2) {
            if (!event.isShow()) {
                //FollowFragment被切走
                followShown = false;
            } else {
                followShown = true;
            }
            MasterLog.c("v2.0-dot", "FollowFragment is " + followShown + " show!");
        }
    }


    /**
     * 登录成功，隐藏登录提示
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        llLogin.setVisibility(View.GONE);
    }
}
