/*
 * Shows one home-page tab, chosen by the HomeTitleBean given to newInstance, either as a paged
 * live-room list or as a grid of sub-categories with sample rooms. Every load (lazy first load,
 * pull, page end, retry) goes through loadData to requestCategories, and handleCategories then
 * branches on how many recommended categories came back. With exactly two, the second one drives a
 * single-category live list paged 20 rooms at a time through loadNextPage and createLiveCallback.
 * With more, the sub-category and room lists are trimmed, and tryRenderPage builds the adapter
 * only once both the category data and the advert request have finished (isCategoryMode and
 * adReady).
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.HomeEntertainmentAdapter;
import tv.douyu.control.adapter.HomeMobileOutdoorAdapter;
import tv.douyu.control.adapter.HomeOutdoorAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.HomeGameBeanCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.PropertyAnalyse;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.HomeTitleBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoGameBean;
import tv.douyu.view.eventbus.FragmentInditorEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class OutdoorFragment extends ListReloadFragment {
    /**
     * Rooms shown in single-category mode. It is cleared on each first page and appended to
     * afterwards, and its size is both the offset for the next page request and the threshold for
     * auto-loading.
     */
    protected List<LiveBean> liveList = new ArrayList<LiveBean>();
    @InjectView(R.id.main)
    public PullToRefreshListView list;
    /**
     * Latest advert result, null until an advert request succeeds; it is handed to whichever
     * adapter gets built.
     */
    private List<AdvertiseBean> advertises;
    /**
     * Category whose cate_id pages the live list in single-category mode; handleCategories sets it
     * to the second entry of recoGames.
     */
    private RecoGameBean recoGame;
    private ListViewPromptMessageWrapper promptWrapper;
    private HomeOutdoorAdapter outdoorAdapter;
    private HomeTitleBean titleBean;
    /**
     * TYPE_SINGLE_CATE or TYPE_MULTI_CATE once categories have loaded, 0 before that. It decides
     * whether advert callbacks trigger rendering or only update the live adapter.
     */
    private int cateType;
    /**
     * True while a live-page request is pending; set in loadNextPage and cleared in the callback's
     * onComplete, so a second page request is not sent while one is outstanding.
     */
    private boolean loading;

    /**
     * Copy of titleBean.identification taken on each category request and reported as home_id in
     * load-duration events.
     */
    private String identification;
    /**
     * Static, so every instance shares one value; setUserVisibleHint has to qualify it as
     * OutdoorFragment.this.isVisibleToUser because its parameter of the same name shadows it.
     */
    public static boolean isVisibleToUser = false;

    /**
     * Sub-category tiles for the grid: the first 15 entries plus a trailing 全部分类 entry, or the
     * very same list as categoryGames when there are 15 or fewer.
     */
    private List<GameBean> gameList = new ArrayList<GameBean>();
    private List<GameBean> categoryGames = new ArrayList<GameBean>();//子分类列表
    private List<RecoGameBean> recoGames = new ArrayList<RecoGameBean>();
    private HomeEntertainmentAdapter entertainmentAdapter;
    /**
     * Render gate: tryRenderPage draws the category page only when this and adReady are both true.
     * requestCategories resets both, so each reload waits for fresh category data and a finished
     * advert request.
     */
    private boolean isCategoryMode = false;
    private boolean adReady = false;//广告是否准备就绪
    /**
     * Maximum number of sub-category tiles before the 全部分类 entry is appended.
     */
    private final int pageSize = 15;
    private static int TYPE_SINGLE_CATE = 1;//单个推荐分类
    private static int TYPE_MULTI_CATE = 2;//多个推荐分类

    /**
     * True until the first live page for the current category is handled. It selects offset 0 and
     * the advert request, clears liveList and builds a new adapter.
     */
    private boolean firstPage = true;
    /**
     * Taken when the lazy load starts; the time elapsed since then is sent as dur whenever a page
     * renders.
     */
    private long startTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.createView(inflater, container, null, R.layout.fragment_outdoor);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        onChangeRequested();
    }

    @Override
    protected void onPageEnd() {
        list.i();
        loadData(false);
    }

    /**
     * The tab's first load shows the loading state, and startTime is recorded here for the
     * load-duration events.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadData(true);
        startTime = System.currentTimeMillis();
    }

    /**
     * titleBean travels through the argument Bundle under the key titleBean and is read back in
     * onCreate, so instances are expected to come from here.
     */
    public static OutdoorFragment newInstance(HomeTitleBean bean) {

        OutdoorFragment fragment = new OutdoorFragment();
        Bundle args = new Bundle();
        args.putSerializable("titleBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            titleBean = (HomeTitleBean) getArguments().getSerializable("titleBean");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (OutdoorFragment.this.isVisibleToUser != true) {
                OutdoorFragment.this.isVisibleToUser = true;
            }
        } else {
            if (OutdoorFragment.this.isVisibleToUser != false) {
                OutdoorFragment.this.isVisibleToUser = false;
            }
        }
    }

    /**
     * Only events with main index 3 and sub index 0 change the shared visibility flag, which is
     * set to event.isShow().
     */
    public void onEventMainThread(final FragmentInditorEvent event) {
        MasterLog.c("v2.0-dot", "OutDoorFragment type is " + event.isShow());
        if (event.getMainIndex() == 3) {
            if (event.getSubIndex() == 0) {
                if (event.isShow() == false) {
                    if(OutdoorFragment.this.isVisibleToUser != false) {
                        OutdoorFragment.this.isVisibleToUser = false;
                    }
                } else {
                    if(OutdoorFragment.this.isVisibleToUser != true) {
                        OutdoorFragment.this.isVisibleToUser = true;
                    }
                }
                MasterLog.c("v2.0-dot", "OutDoorFragment is " + OutdoorFragment.this.isVisibleToUser + " show!");
            }
        }
    }

    private void disableRefresh() {
        list.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadData(false);
    }

    /**
     * Every load path ends here. init shows the loading state first. When offline, it shows a
     * toast and the empty state and calls list.h(). Otherwise it always re-requests the
     * categories, so both pull directions reload from the start rather than appending a page.
     */
    private void loadData(boolean init) {
        if (init) {
            promptWrapper.showLoadingState();
        }
        if (SoraApplication.getInstance().isNetworkConnected() == false) {
            ToastUtils.showToast(R.string.network_disconnect);
            promptWrapper.showEmptyState();
            list.h();
            return;
        }

        //直接请求分类
        requestCategories();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadData(false);
    }

    /**
     * Runs from onViewInflated. Refresh stays disabled until a response switches it to
     * PULL_FROM_START, the prompt wrapper's retry reloads with the loading state, and the
     * last-item listener is the only trigger for further live pages.
     */
    protected void onChangeRequested() {
        disableRefresh();
        list.setOnRefreshListener(this);
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        }, list.getRefreshableView());
        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Auto-paging needs the auto-loading setting, single-category mode and at least 16
                // rooms already listed; for example, a first page of 12 rooms never requests a
                // second.
                if (Config.getInstance(getActivity()).isAutoListLoading() && cateType == TYPE_SINGLE_CATE&& liveList.size() >= 16) {
                    loadNextPage();
                }
            }
        });
    }

    /**
     * Requests 20 rooms of recoGame's category. The first page uses offset 0 and also requests
     * adverts; later pages use liveList.size() as the offset, e.g. 40 after two full pages.
     * Nothing is sent while a request is pending.
     */
    private void loadNextPage() {
        if(!loading) {
            if(firstPage){
                loadAdvertise();//第一页加载广告
                APIHelper.getInstance().requestLiveList(getContext(), 0, 20, recoGame.getCate_id(), createLiveCallback());
            }else{
                APIHelper.getInstance().requestLiveList(getContext(), liveList.size(), 20, recoGame.getCate_id(), createLiveCallback());
            }
            loading = true;
        }
    }

    /**
     * Starts every reload by resetting the render gate and then fetching the recommended
     * categories for titleBean.identification. On failure, pulling is disabled and the empty state
     * is shown; on success, the list is stored in recoGames for handleCategories.
     */
    private void requestCategories() {
        identification = titleBean.identification;
        isCategoryMode = false;
        adReady = false;
        APIHelper.getInstance().requestRecoGames(getContext(), titleBean.identification, new HomeGameBeanCallback(getHandler()) {
            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                isCategoryMode = false;
                list.h();
                list.setMode(PullToRefreshBase.Mode.DISABLED);
                promptWrapper.showEmptyState();
            }

            @Override
            public void onSuccess(List<RecoGameBean> recoGameBean) {
                super.onSuccess(recoGameBean);
                recoGames = recoGameBean;

                handleCategories();
            }
        });
    }

    /**
     * Branches on the category count. Null or fewer than two shows 当前分类为空 and allows pull-down
     * only. Exactly two makes the second entry the single category and loads its first page. Three
     * or more builds the multi-category grid.
     */
    private void handleCategories() {
        categoryGames.clear();
        gameList.clear();
        if(recoGames == null || recoGames.size() < 2){//暂无数据
            list.h();
            list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            promptWrapper.showEmptyMessage("当前分类为空");
            return;
        }

        if(recoGames != null&&recoGames.size()==2){//单个子分类，默认第二个分类
            MasterLog.f("tag","SINGLE_CATE");
            cateType = TYPE_SINGLE_CATE;
            recoGame = recoGames.get(1);
            firstPage = true;
            loadNextPage();
            return;
        }
        /****************************************
         * 多个子分类处理
         ****************************************/
        cateType = TYPE_MULTI_CATE;
        // Collects each entry's GameBean, skipping null beans except at the first position. For
        // example, beans [A, B, null, D] give [A, B, D], and after the removal below [B, D].
        List<GameBean> games = new ArrayList<GameBean>();
        for(RecoGameBean game: recoGames){
            GameBean bean = game.getGameBean();
            if(bean != null || games.isEmpty()) {
                games.add(bean);
            }
        }
        // Drops the first entry of the collected beans, matching the skipped first reco entry.
        // The first entry is always collected, even with a null GameBean, so only it is dropped.
        games.remove(0);//去掉第一项
        categoryGames = games;

        // With 20 sub-categories, gameList gets the first 15 plus a 全部分类 entry marked total (16
        // tiles), while categoryGames keeps all 20 for the adapter's setGameList.
        if(games.size() > pageSize){//从第一个子分类开始，最多展示15个
            for(int i = 0; i< pageSize; i++){
                gameList.add(games.get(i));
            }
            //最后面添加一个 “全部分类”
            GameBean bean = new GameBean();
            bean.setTagName("全部分类");
            bean.setTotal(true);
            gameList.add(bean);
        }else{//不超过15个
            // From here gameList and categoryGames refer to the same list object.
            gameList = games;
        }

        /****************************************
         * 每个分类数据处理
         ****************************************/
        if(recoGames.size()>16){//最多保留16个
            recoGames = recoGames.subList(0,16);
        }

        // Normalises room counts per category: null or fewer than two drops the category, three
        // becomes two, and more than four is cut to four, so every remaining category shows two or
        // four rooms. For example, sizes [1, 3, 6, 4] end as [dropped, 2, 4, 4].
        Iterator iterator = recoGames.iterator();
        while(iterator.hasNext()
                ){
            RecoGameBean recoGame = (RecoGameBean)iterator.next();
            List<LiveBean> rooms = recoGame.getRoomlist();
            if(rooms == null||rooms.size()<2){
                iterator.remove();
                continue;
            }
            if(rooms.size() == 3){
                rooms.remove(2);
                recoGame.setRoomlist(rooms);
            }else if(rooms.size()>4){
                recoGame.setRoomlist(rooms.subList(0,4));
            }

        }
        // Its callback, or the no-position path, sets adReady and calls tryRenderPage, which still
        // finds the gate open because isCategoryMode is set right after.
        loadAdvertise();//广告拉取统一放在分类请求之后

        isCategoryMode = true;
        tryRenderPage();
    }

    /**
     * The check runs inside a Runnable posted to the decor view, so the flags are read when it
     * runs on the main thread rather than at the call. Whichever of handleCategories and the
     * advert callback finishes last therefore draws the page. A new HomeEntertainmentAdapter is
     * built on each render, and the load duration is reported.
     */
    private void tryRenderPage(){
        getActivity().getWindow().getDecorView()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if(!adReady || !isCategoryMode){
                            return;
                        }
                        //停止刷新列表
                        list.h();
                        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        entertainmentAdapter = new HomeEntertainmentAdapter(advertises,gameList,recoGames,getActivity());
                        entertainmentAdapter.setCateName(titleBean.title);
                        entertainmentAdapter.setGameList(categoryGames);
                        list.getRefreshableView().setAdapter(entertainmentAdapter);

                        PropertyAnalyse.newBuilder().setPage(OutdoorFragment.this).setEvent("load_page_duration|page_home")
                                .addParam("home_id",identification)
                                .addParam("dur", String.valueOf((System.currentTimeMillis()-startTime)))
                                .build().send();
                    }
                });
    }

    /**
     * push_vertical_screen "1" selects HomeMobileOutdoorAdapter, and anything else, including
     * null, selects HomeOutdoorAdapter. Both get the current advertises, which may still be null
     * and can be filled in later by the advert callback.
     */
    private void setupAdapter() {

        //是否是手机竖屏推流的房间
        if ("1".equals(recoGame.getPush_vertical_screen())) {
            outdoorAdapter = new HomeMobileOutdoorAdapter(advertises,liveList,getActivity());
        } else {
            outdoorAdapter = new HomeOutdoorAdapter(advertises, liveList, getActivity());
        }
        outdoorAdapter.setDotSource(titleBean.title);
        list.setAdapter(outdoorAdapter);
    }

    /**
     * Maps titleBean.index 0, 1 and 2 to the game, entertainment and outdoor home advert
     * positions; any other index gives null, which means no advert request is sent.
     */
    private String getAdPosition() {
        return titleBean.index == 0 ? AdvertiseBean.Position.Home_Game.getValue() :
                titleBean.index == 1 ? AdvertiseBean.Position.Home_Entertainment.getValue() :
                        titleBean.index == 2 ? AdvertiseBean.Position.Home_OutDoor.getValue() : null;
    }

    private void loadAdvertise() {
        String adPosition = getAdPosition();
        // With no advert position, no request is sent; in multi-category mode the gate is opened
        // anyway, so the page renders without adverts.
        if (TextUtils.isEmpty(adPosition)) {

            if (cateType == TYPE_MULTI_CATE) {
                adReady = true;
                tryRenderPage();
            }
            return;
        }
        // On success, the result is stored. Multi-category mode opens the render gate, while
        // single-category mode pushes the adverts into the live adapter if one exists, or
        // setupAdapter picks them up later. Failure only opens the gate in multi-category mode, so
        // that page still renders.
        AdvertiseManager.getInstance((Context) getActivity()).requestAdvertise(getActivity(), new String[]{adPosition}, "0",
                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void updateSuccess(List<AdvertiseBean> result) {
                        advertises = result;

                        if (cateType == TYPE_MULTI_CATE) {
                            adReady = true;
                            tryRenderPage();
                        }else {
                         if(outdoorAdapter != null) {
                             outdoorAdapter.setAdvertiseList(advertises);
                         }
                        }
                        AdvertiseManager.getInstance((Context) getActivity()).processAdvertise(getActivity(), result, "0");
                    }

                    @Override
                    public void updateFail(String code, String msg) {
                        if (cateType == TYPE_MULTI_CATE) {
                            adReady = true;
                            tryRenderPage();
                        }
                    }
                });
    }

    /**
     * firstPage decides whether a response replaces liveList and builds the adapter, or appends to
     * it and refreshes the existing adapter.
     */
    private DefaultListCallback createLiveCallback() {
        return new DefaultListCallback<LiveBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Clearing the flag lets loadNextPage send the next request.
                loading = false;

            }

            @Override
            public void onSuccess(List<LiveBean> liveBeans) {
                super.onSuccess(liveBeans);

                if(firstPage){
                    liveList.clear();
                }
                Util.appendList(liveBeans, liveList);

                // An empty result shows the no_data message instead of building an adapter.
                if (liveList.size() < 1) {
                    firstPage = false;
                    promptWrapper.showEmptyMessage(getString(R.string.no_data));
                } else {
                    if(firstPage){
                        setupAdapter();
                        firstPage = false;
                    }else {
                        outdoorAdapter.notifyDataSetChanged();
                    }


                }
                // Every successful page re-enables pull-down refresh and reports the time since
                // startTime.
                list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                list.h();
                PropertyAnalyse.newBuilder().setPage(OutdoorFragment.this).setEvent("load_page_duration|page_home")
                        .addParam("home_id",identification)
                        .addParam("dur", String.valueOf((System.currentTimeMillis()-startTime)))
                        .build().send();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Failure disables pulling and shows the empty state, whose retry click reloads
                // with the loading state.
                firstPage = false;
                list.h();
                list.setMode(PullToRefreshBase.Mode.DISABLED);
                promptWrapper.showEmptyState();
            }
        };
    }
}
