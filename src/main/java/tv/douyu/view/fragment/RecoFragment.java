/*
 * Builds the home recommendation list from eight requests: slides, two ad requests, recommended
 * games, hot rooms, one custom section, custom groups and a fans-day entry. loadData clears the
 * readiness flags and starts the requests. Each callback stores its reply, sets its flag and calls
 * tryRenderAdapter, which renders only once all nine flags are set; it creates the adapter the
 * first time and updates it on later renders. Several replies also send show events through
 * PointManager. Pull-down, the page-end hook, the retry prompt and lazy loading all lead back into
 * loadData.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.HomeRecoAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.RecoGameBeanCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.PropertyAnalyse;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.HomeCustom;
import tv.douyu.model.bean.HomeFansDayEntra;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoBean;
import tv.douyu.model.bean.RecoGameBean;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.eventbus.DotEvent;
import tv.douyu.view.eventbus.FragmentInditorEvent;
import tv.douyu.view.eventbus.NewMsgEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * Implements the preference listener only to react to the home live switch key.
 */
public class RecoFragment extends ListReloadFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    // 当前页面是否可见
    public static boolean userVisible = false;

    /**
     * Null until the first complete render; later renders call updateData on the same instance,
     * and the message and visibility handlers skip it while null.
     */
    private HomeRecoAdapter adapter;
    @InjectView(R.id.main)
    PullToRefreshListView reco_list;
    /**
     * Created in onViewInflated, so the prompt must exist before loadData or reloadData run.
     */
    private ListViewPromptMessageWrapper promptWrapper;
    private LoadingDialog loadingDialog;
    /**
     * Cancelled by the loading dialog's cancel listener, and only when non-null.
     */
    private RequestCall requestCall;

    /**
     * Readiness flags, one per reply slot; tryRenderAdapter needs all nine true. gameListLoaded is
     * set from the recommended-game reply through setGameList.
     */
    private boolean adsLoaded = false;
    private boolean mobileAdsLoaded = false;
    private boolean recoBeansLoaded = false;
    private boolean gameListLoaded = false;
    private boolean recoGameLoaded = false;
    private boolean customGroupsLoaded = false;
    private boolean customLoaded = false;
    private boolean fansDayLoaded = false;
    private boolean liveListLoaded;

    /**
     * Latest reply data handed to the adapter as is; a failed request sets its field to null or
     * leaves the previous value.
     */
    private List<AdvertiseBean> advertiseBeans;
    private List<RecoBean> recoBeans;
    private List<RecoGameBean> recoGameBeans;
    private List<GameBean> gameBeans;
    private List<LiveBean> liveBeans;
    private AdvertiseBean mobileAdvertise;

    private List<HomeCustom> homeCustoms;
    private List<HomeCustom> homeCustomGroups;

    private boolean requestCancelled = false;
    /**
     * Time in ms stamped by onLazyLoad; tryRenderAdapter reports the gap from it as the page load
     * duration.
     */
    private long loadStartTime;

    private HomeFansDayEntra fansDayEntra;
    /**
     * Time of the last fans-day request; getPageName uses it to send at most one request per
     * second.
     */
    private long lastFansDayRequestTime;

    /**
     * Registers with AppConfig at construction, before any view or activity exists, which is why
     * onSharedPreferenceChanged checks getActivity first.
     */
    public RecoFragment() {
        super();
        AppConfig.getInstance().registerPrefsListener(this);
    }

    /**
     * Creates a fresh instance with no arguments; data arrives only through the lazy load.
     */
    public static RecoFragment onChangeRequested() {
        return new RecoFragment();
    }

    /** Old name of onChangeRequested. */
    public static RecoFragment newInstance() {
        return onChangeRequested();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_reco_new_page);
    }

    /**
     * Runs the base refresh handling, then restarts every request.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadData();
    }

    /**
     * Pull-to-refresh stays disabled until the first full render or a load failure switches it to
     * PULL_FROM_START, so the user cannot refresh while the first load is still running.
     */
    private void setupRefresh() {
        reco_list.setMode(PullToRefreshBase.Mode.DISABLED);
        reco_list.setOnRefreshListener(this);
    }

    /**
     * The prompt wrapper has to exist before any load, and updateLiveSwitch needs the host
     * MainActivity.
     */
    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        setupRefresh();
        initPromptWrapper();
        loadingDialog = new LoadingDialog(getContext());
        // Cancelling the loading dialog marks the load as cancelled and cancels the pending call
        // if one is stored.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (requestCall != null) {
                    requestCancelled = true;
                    requestCall.cancel();
                }
            }
        });
        updateLiveSwitch();
    }

    /**
     * reloadData runs first, so loadStartTime is stamped just after the requests start; their
     * replies arrive later through callbacks.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        reloadData();
        loadStartTime = System.currentTimeMillis();
    }

    /**
     * Mirrors the pager visibility hint into the static userVisible, which every instance of this
     * class shares.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    /** The home page became visible with this page on it. */
    public void onHomeVisible() {
        onVisible();
    }

    /**
     * Re-requests the fans-day entry, throttled in getPageName. It redraws the list only for users
     * without a nickname.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        getPageName();
        if (!UserInfoManger.getInstance().hasNickname()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A new-message event only redraws the existing rows; nothing is reloaded.
     */
    public void onEventMainThread(NewMsgEvent newMsgEvent) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The check runs in a Runnable posted to the decor view, so it runs on the UI thread after the
     * current callback returns. It is skipped when the fragment is detached at call time. Once all
     * flags are true, each later call renders again. For example, onVisible after a finished load
     * calls getPageName, whose immediate check updates the adapter with the same data.
     */
    private void tryRenderAdapter() {
        if (null != getActivity()) {
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // A failed recommended-game request leaves recoGameLoaded and gameListLoaded
                    // false, so this stays false until the next loadData; showLoadFailure covers
                    // that case instead.
                    if (gameListLoaded && adsLoaded &&
                            mobileAdsLoaded && recoBeansLoaded &&
                            recoGameLoaded && liveListLoaded &&
                            customGroupsLoaded && customLoaded&&fansDayLoaded) {
                        reco_list.h();
                        // Enabling pull-to-refresh here is what lets the user reload after the
                        // first render.
                        reco_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        // The first render builds the adapter and attaches it; later renders pass
                        // fresh data to updateData and keep the list's adapter.
                        if (adapter == null) {
                            adapter = new HomeRecoAdapter(
                                    advertiseBeans,
                                    recoBeans,
                                    recoGameBeans,
                                    gameBeans,
                                    liveBeans,
                                    mobileAdvertise,
                                    homeCustomGroups,
                                    homeCustoms,
                                    fansDayEntra,
                                    getActivity());
                            reco_list.getRefreshableView().setAdapter(adapter);
                        } else {
                            adapter.updateData(
                                    advertiseBeans, recoBeans, recoGameBeans, gameBeans, liveBeans, mobileAdvertise, homeCustomGroups, homeCustoms,fansDayEntra);
                        }
                        long endLoadTime = System.currentTimeMillis();
                        // Measured from the last onLazyLoad. For example, a stamp at 10000 ms and
                        // a render at 11250 ms report "1250". Pull-to-refresh does not restamp the
                        // start time.
                        long loadDuration = endLoadTime - loadStartTime;
                        PropertyAnalyse.newBuilder().setPage(RecoFragment.this).setEvent("load_page_duration|page_home").putParam("dur", String.valueOf(loadDuration)).build().report();
                    }
                }
            });
        }
    }

    /**
     * Only the tab at first and second index 0 updates userVisible; events for other indices are
     * just logged.
     */
    public void onEventMainThread(FragmentInditorEvent event) {
        MasterLog.c("v2.0-dot", "RecoFragment type is " + event.isShow());
        if (event.getFirstIndex() == 0 && event.getSecondIndex() == 0) {
            if (!event.isShow()) {
                userVisible = false;
            } else {
                userVisible = true;
                MasterLog.c("v2.0-dot", "RecoFragment is " + userVisible + " show!");
            }
        }

    }

    /**
     * Only logs; nothing is uploaded here.
     */
    public void onEventMainThread(DotEvent event) {
        MasterLog.c("p2.0.0", "upload data");
    }

    /**
     * Reloads all sections when the base class calls this hook.
     */
    @Override
    protected void onPageEnd() {
        reco_list.i();
        loadData();
    }

    /**
     * Clears the eight flags tied to the requests loadData starts, so tryRenderAdapter waits for
     * fresh replies. fansDayLoaded is left set: getPageName can skip its request inside the
     * one-second window, and a cleared flag would then never be set again.
     */
    private void resetLoadFlags() {
        recoBeansLoaded = false;
        adsLoaded = false;
        mobileAdsLoaded = false;
        liveListLoaded = false;
        customGroupsLoaded = false;
        customLoaded = false;
        gameListLoaded = false;
        recoGameLoaded = false;
    }


    /**
     * Without a network, shows a toast and the empty prompt and starts nothing. Otherwise the
     * flags are cleared before any request starts, so no reply can have its flag wiped afterwards.
     * The requests then run side by side and can finish in any order.
     */
    private void loadData() {
        if (!SoraApplication.getInstance().isNetworkConnected()) { // 提示没有网络
            ToastUtils.showToast(R.string.network_disconnect);
            promptWrapper.showEmptyState();
            reco_list.h();
        } else {
            resetLoadFlags();
            loadAdvertises();
            loadCustom();
            loadCustomGroups();
            loadLiveList();
            getPageName();
            // The recommended-game reply fills two slots: the raw list behind recoGameLoaded and,
            // through filterRecoGames, the game list behind gameListLoaded.
            APIHelper.getInstance().getRecoGameByAll(getActivity(), new RecoGameBeanCallback(getHandler()) {
                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    MasterLog.g("tag", "getRecoGameByAll:onFailure" + msg);
                    // Failure keeps the page unrendered and shows the empty prompt with
                    // pull-to-refresh enabled, which allows a retry.
                    recoGameLoaded = false;
                    showLoadFailure(msg);
                }

                @Override
                public void onSuccess(List<RecoGameBean> httpBean) {
                    super.onSuccess(httpBean);
                    // The stored list is the same object that filterRecoGames then trims in place,
                    // so the adapter sees the trimmed items and rooms.
                    recoGameBeans = httpBean;
                    filterRecoGames(httpBean);
                    recoGameLoaded = true;
                    tryRenderAdapter();
                }
            });
        }
    }

    /**
     * Requests the fans-day entry at most once per window: a call at 5000 ms after one at 4500 ms
     * is skipped, and one at 5600 ms goes ahead. lastFansDayRequestTime starts at 0, so the first
     * call sends. Success and failure both set fansDayLoaded, so a failed request does not block
     * rendering.
     */
    public  void getPageName() {
        final long current = System.currentTimeMillis();
        if (current - lastFansDayRequestTime > 1000) {
            MasterLog.g("devlog-", "request fansDayEntra data...");
            lastFansDayRequestTime = current;
            APIHelper.getInstance().getFansDayEntra(new DefaultCallback<HomeFansDayEntra>() {
                @Override
                public void onSuccess2(HomeFansDayEntra entra) {
                    super.onSuccess2(entra);
                    fansDayEntra = entra;
                    fansDayLoaded = true;
                    tryRenderAdapter();
                }

                @Override
                public void onFailure2(String code, String message) {
                    super.onFailure2(code, message);
                    fansDayLoaded = true;
                    tryRenderAdapter();
                }
            });
            // Also checks at once, using whatever fansDayLoaded already holds from an earlier
            // reply.
            tryRenderAdapter();
        }
    }

    /**
     * A null or empty reply clears liveBeans; otherwise the list is cut to an even count of at
     * most 8 and the kept rooms are reported. Failure keeps the previous liveBeans but still marks
     * the slot done.
     */
    private void loadLiveList() {
        APIHelper.getInstance().getRecoHotRooms(getActivity(), new DefaultListCallback<LiveBean>(getHandler()) {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                liveListLoaded = true;

                tryRenderAdapter();
            }

            @Override
            public void onSuccess(List<LiveBean> httpBeans) {
                super.onSuccess(httpBeans);
                if (httpBeans == null || httpBeans.isEmpty()) {
                    liveBeans = null;
                    liveListLoaded = true;
                    tryRenderAdapter();
                    return;
                }
                int size = httpBeans.size();
                // Cut examples: 11 rooms keep 8, 6 keep 6, 5 keep (5-1)/2*2 = 4, and 1 keeps 0,
                // which leaves an empty list rather than null. subList returns a view backed by
                // the reply list.
                if (size >= 8) {
                    liveBeans = httpBeans.subList(0, 8);
                } else {
                    if (size % 2 == 0) {
                        liveBeans = httpBeans.subList(0, size);
                    } else {
                        liveBeans = httpBeans.subList(0, (size - 1) / 2 * 2);
                    }
                }
                liveListLoaded = true;
                // reportHotRooms runs after the flag is set because it returns early while
                // liveListLoaded is false.
                reportHotRooms();
                tryRenderAdapter();
            }
        });
    }

    /**
     * Wraps the single custom section in a list and drops it when it is null, has no category info
     * or has no rooms, so homeCustoms is then empty rather than null. Failure keeps the previous
     * value.
     */
    private void loadCustom() {
        APIHelper.getInstance().getHomeCustom(new DefaultCallback<HomeCustom>() {

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                customLoaded = true;
                tryRenderAdapter();
            }

            @Override
            public void onSuccess2(HomeCustom homeCustom) {
                super.onSuccess2(homeCustom);
                List<HomeCustom> data = new ArrayList<>();
                if (homeCustom != null) {
                    data.add(homeCustom);
                }
                Iterator<HomeCustom> iterator = data.iterator();
                while (iterator.hasNext()) {
                    HomeCustom bean = iterator.next();
                    if (bean.getCateInfo() == null || bean.getList() == null || bean.getList().isEmpty()) {
                        iterator.remove();
                    }
                }
                homeCustoms = data;
                customLoaded = true;
                tryRenderAdapter();
            }
        });
    }

    /**
     * Removes groups with no category info or no rooms from the reply list in place, stores the
     * list, renders, then reports the remaining groups.
     */
    private void loadCustomGroups() {
        APIHelper.getInstance().getHomeCustomList(new DefaultListCallback<HomeCustom>(getHandler()) {

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                customGroupsLoaded = true;
                tryRenderAdapter();
            }

            @Override
            public void onSuccess(List<HomeCustom> httpBeans) {
                super.onSuccess(httpBeans);
                // 去除空项
                Iterator<HomeCustom> iterator = httpBeans.iterator();
                while (iterator.hasNext()) {
                    HomeCustom bean = iterator.next();
                    if (bean.getCateInfo() == null || bean.getList() == null || bean.getList().isEmpty()) {
                        iterator.remove();
                    }
                }
                homeCustomGroups = httpBeans;
                customGroupsLoaded = true;
                tryRenderAdapter();
                // Reporting after the filter matters, because reportCustomShow reads getCateInfo
                // without a null check.
                reportCustomShow(httpBeans);
            }
        });
    }

    /**
     * Sends one show event per room in each group, skipping groups whose isVertical is "1". For a
     * level-1 group, cid is the group's first-level id and tid is the room's own category;
     * otherwise cid is "0" and tid is the group's second-level id. For example, room 2 of group 3
     * sends f_pos "3" and pos "2".
     */
    private void reportCustomShow(List<HomeCustom> customs) {
        if (customs != null && !customs.isEmpty()) {
            for (int i = 0; i < customs.size(); i++) {
                HomeCustom custom = customs.get(i);
                if (TextUtils.equals("1", custom.getCateInfo().getIsVertical())) {
                    continue;
                }
                List<LiveBean> list = custom.getList();
                for (LiveBean liveBean : list) {
                    HomeCustom.CateInfo cateInfo = custom.getCateInfo();
                    String cate_id;
                    String cid;
                    String className;
                    if (TextUtils.equals(cateInfo.getLevel(), "1")) {
                        cid = cateInfo.getCate1Id();
                        cate_id = liveBean.getCate_id();
                        className = cateInfo.getCate1Name();
                    } else {
                        cid = "0";
                        cate_id = cateInfo.getCate2Id();
                        className = cateInfo.getCate2Name();
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("chan_code", ManifestUtil.getChannel());
                    map.put("class", className);
                    map.put("cid", cid);
                    map.put("tid", cate_id);
                    map.put("rid", liveBean.getId());
                    map.put("f_pos", String.valueOf(i + 1));
                    // pos comes from indexOf, so it is the 1-based index of the first equal room
                    // in the group.
                    map.put("pos", String.valueOf(custom.getList().indexOf(liveBean) + 1));
                    PointManager.getInstance().sendDotWithRid("show_operrecom_public_room|page_home", JSON.toJSONString(map));
                }
            }
        }
    }

    /**
     * Collects a game from every reply item that has one, including items later dropped for too
     * few rooms. It also trims each item's rooms in place: fewer than 2 removes the item, 3 become
     * 2, and 5 or more become 4, while 2 or 4 stay.
     */
    private void filterRecoGames(List<RecoGameBean> httpBean) {
        // When the reply is null or empty, an empty game list is set so the page can still render.
        if (httpBean != null && !httpBean.isEmpty()) {
            List<GameBean> gameList = new ArrayList<>();
            Iterator<RecoGameBean> beanIterator = httpBean.iterator();
            while (beanIterator.hasNext()) {
                RecoGameBean bean = beanIterator.next();
                GameBean gameBean = bean.getGameBean();
                if (gameBean != null) {
                    gameList.add(gameBean);
                }
                List<LiveBean> roomlist = bean.getRoomlist();
                if (roomlist == null || roomlist.size() < 2) {
                    beanIterator.remove();
                } else {
                    if (roomlist.size() == 3) {
                        // Drops the third room so that the room count stays even.
                        roomlist.remove(2);
                        bean.setRoomlist(roomlist);
                    } else if (roomlist.size() > 4) {
                        bean.setRoomlist(roomlist.subList(0, 4));
                    }
                }
            }
            // The game list is capped at 10 items.
            if (gameList.size() >= 10) {
                // For example, 14 games keep the first 10; subList returns a view of gameList.
                gameList = gameList.subList(0, 10);
            }
            setGameList(gameList);
        } else {
            setGameList(new ArrayList<GameBean>());
        }
    }

    /**
     * Both branches of filterRecoGames end here, so any successful recommended-game reply marks
     * the game list ready.
     */
    private void setGameList(List<GameBean> list) {
        gameBeans = list;
        gameListLoaded = true;
        tryRenderAdapter();
    }

    /**
     * Clears both ad fields first so that a failed request cannot leave old ads on screen, then
     * starts the slide request and two ad requests. The first ad request covers the two Home_Reco
     * positions and keeps the whole list. The second covers Home_Mobile and keeps only its first
     * ad. Each ad callback sets its flag on success and on failure.
     */
    private void loadAdvertises() {
        advertiseBeans = null;
        mobileAdvertise = null;
        loadRecoBeans();
        AdvertiseManager.getInstance(getActivity()).requestAds(getActivity(), new String[]{
                        AdvertiseBean.Position.Home_Reco_1.getValue(),
                        AdvertiseBean.Position.Home_Reco_2.getValue()
                }, "0", new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void updateSuccess(List<AdvertiseBean> listAd) {
                        adsLoaded = true;
                        advertiseBeans = listAd;
                        MasterLog.f("tag", "advertiseBeans:" + advertiseBeans.size());
                        tryRenderAdapter();
                        AdvertiseManager.getInstance(getActivity()).dotAdsShow(getActivity(), advertiseBeans, "0");
                    }

                    @Override
                    public void updateFail(String code, String msg) {
                        adsLoaded = true;
                        advertiseBeans = null;
                        tryRenderAdapter();
                    }
                }
        );
        AdvertiseManager.getInstance(getActivity()).requestAds(getActivity(), new String[]{
                        AdvertiseBean.Position.Home_Mobile.getValue()
                }, "0", new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void updateSuccess(List<AdvertiseBean> listAd) {
                        mobileAdsLoaded = true;
                        if (listAd != null && !listAd.isEmpty()) {
                            // Only the first mobile ad is kept and reported as shown; an empty
                            // reply leaves mobileAdvertise null, as set above.
                            mobileAdvertise = listAd.get(0);
                            AdvertiseManager.getInstance(getActivity()).dotAdShow(getActivity(), mobileAdvertise, "0");
                        }
                        tryRenderAdapter();
                    }

                    @Override
                    public void updateFail(String code, String msg) {
                        mobileAdsLoaded = true;
                        mobileAdvertise = null;
                        tryRenderAdapter();
                    }
                }
        );
    }

    /**
     * Requests the slides only while attached. When detached, nothing is sent and recoBeansLoaded
     * stays false, so this load does not render. Failure clears recoBeans but still marks the slot
     * ready.
     */
    private void loadRecoBeans() {
        if (getActivity() != null) {
            APIHelper.getInstance().getRecoSlides(getActivity(), 6, new DefaultListCallback<RecoBean>(getHandler()) {

                @Override
                public void onSuccess(List<RecoBean> httpBeans) {
                    super.onSuccess(httpBeans);
                    recoBeans = httpBeans;
                    recoBeansLoaded = true;
                    tryRenderAdapter();
                    reportRecoRooms(httpBeans);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    recoBeans = null;
                    recoBeansLoaded = true;
                    tryRenderAdapter();
                }
            });
        }
    }

    /**
     * Sends one show event per slide that has a room, using a 1-based pos. Slides at index 0 and 2
     * with rooms report pos "1" and "3"; a slide without a room is skipped without shifting later
     * positions.
     */
    private void reportRecoRooms(List<RecoBean> roomBeans) {
        if (roomBeans != null && !roomBeans.isEmpty()) {
            for (int i = 0; i < roomBeans.size(); i++) {
                LiveBean room = roomBeans.get(i).getLiveBean();
                if (room != null) {
                    PointManager.getInstance().sendDotWithRid("show_recom_slide_room|page_home", DotUtil.buildKeyValueJson("pos", String.valueOf(i + 1), "rid", room.getId(), "tid", room.getCate_id()));
                }
            }
        }
    }

    /**
     * Used by the first load and the retry prompt: shows the loading state, then starts the
     * requests.
     */
    private void reloadData() {
        promptWrapper.showLoadingState();
        loadData();
    }

    /**
     * Called on the recommended-game failure path: enables pull-to-refresh and shows the empty
     * prompt.
     */
    private void showLoadFailure(String errorMsg) {
        reco_list.h();
        reco_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        promptWrapper.showEmptyState();
    }
    /**
     * @Title: initPromptWrapper
     * @Description: 初始化ListView加载状态类
     */
    private void initPromptWrapper() {
        // Tapping the prompt reloads everything through reloadData.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reloadData();
            }
        }, reco_list.getRefreshableView());
    }

    // 以逗号拼接各游戏的 tag_id
    public String joinTagIds(List<GameBean> gameList) {
        // Both a null list and an empty list give ""; tags 3 and 7 give "3,7", since a comma goes
        // before every tag except the first.
        if (gameList == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (GameBean bean : gameList) {
            if (!first) {
                builder.append(",");
            } else {
                first = false;
            }
            builder.append(bean.getTag_id());
        }
        return builder.toString();
    }

    /**
     * Sends one show event per kept hot room; unlike the other reports, the position passed is the
     * 0-based index i. Returns at once while the list is not loaded or was cleared to null.
     */
    private void reportHotRooms() {
        if (!liveListLoaded || liveBeans == null) {
            return;
        }
        for (int i = 0; i < liveBeans.size(); i++) {
            LiveBean liveBean = liveBeans.get(i);
            String json = DotUtil.buildRecommendJson(liveBean.getId(), liveBean.getRecomType(), liveBean.getRanktype(), i, liveBean.getCate_id(), liveBean.getBigDataSrc(), liveBean.getBigDataExtre(), liveBean.getRpos());
            PointManager.getInstance().sendDotWithRid("show_recommend_recom_hot_room|page_home", json);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    /**
     * Reacts only to the home_live_switch key and only while attached, since updateLiveSwitch
     * casts the activity.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals("home_live_switch", key) && getActivity() != null) {
            updateLiveSwitch();
        }
    }

    /**
     * A switch value of "1" passes true as the first argument to MainActivity.onStateChanged and
     * any other value passes false; the second argument is false in both branches. The host
     * activity must be a MainActivity, or the cast fails.
     */
    private void updateLiveSwitch() {
        if (TextUtils.equals(AppConfig.getInstance().getHomeLiveSwitch(), "1")) {
            ((MainActivity) getActivity()).onStateChanged(true, false);
        } else {
            ((MainActivity) getActivity()).onStateChanged(false, false);
        }
    }
}
