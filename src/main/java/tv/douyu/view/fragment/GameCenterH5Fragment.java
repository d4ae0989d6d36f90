/*
 * Shows a game center of H5 games as a pull-to-refresh list, with a banner slider added as a list
 * header. allGames is the list the adapter draws, and it is rebuilt as recentGames followed by
 * otherGames. Recent games are fetched by the ids kept in local history, and other games come from
 * the paged server list with any recent game removed. onLazyLoad and pull-down reload recent
 * games, banners and the first page, while reaching the last row fetches the next page of 20.
 * Opening a game, by adapter click or by a ClickH5GameEvent, saves it to history and moves it to
 * the head of the recent section.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.GameCenterH5GameAdapter;
import tv.douyu.control.adapter.ViewHolder;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.H5GameManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.GameAdvertiseBean;
import tv.douyu.model.bean.H5GameBean;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.activity.webview.H5GameWebActivity;
import tv.douyu.view.eventbus.ClickH5GameEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class GameCenterH5Fragment extends BaseLazyFragment {

    /**
     * Largest size of the recent section; when updateRecentGames pushes past it, the overflow
     * entry moves to the front of otherGames.
     */
    private static final int MAX_RECENT_COUNT = 3;
    private static final int TYPE_RECENT = 1; //最近玩过的游戏
    private static final int TYPE_OTHER = 2; //其他游戏
    private static final int TYPE_NONE = -1;

    /**
     * Joins recent-game ids into the single request parameter built by joinIds.
     */
    protected static final String SEPARATOR = ",";

    /**
     * Fallback heading for the server list when the reply carries no title; the next constant
     * heads the recent section.
     */
    private static final String DEFAULT_TITLE_ALL = "大家在玩";
    private static final String DEFAULT_TITLE_PLAYED = "我在玩";

    public ListViewPromptMessageWrapper promptWrapper = null;
    @InjectView(R.id.game_center_list)
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Start index of the next server page, moving in steps of 20; loadGameList sets it back to 0
     * on every refresh.
     */
    private int pageOffset;
    public GameCenterH5GameAdapter adapter = null;
    /**
     * The adapter holds this exact list object, so the code clears and refills it in place rather
     * than assigning a new list; row positions map into it after the header views.
     */
    public List<H5GameBean.H5GameInfo> allGames = null;
    public List<H5GameBean.H5GameInfo> otherGames = null;
    public List<H5GameBean.H5GameInfo> recentGames = null;
    private View headerView;
    /**
     * Section headings are carried as the catalogue of the first entry in each section; other
     * entries have it cleared whenever sections are rebuilt.
     */
    private String catalogueTitle = "";
    private String playedTitle = "";
    /**
     * Gates the banner impression events so they are sent only while the fragment is visible.
     */
    private boolean isVisibleToUser = false;
    private SliderLayout bannerSlider = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_game_center);
    }

    @Override
    protected void onViewInflated() {
        pageOffset = 0;
        allGames = new ArrayList<H5GameBean.H5GameInfo>();
        recentGames = new ArrayList<H5GameBean.H5GameInfo>();
        otherGames = new ArrayList<H5GameBean.H5GameInfo>();
        // The adapter is bound to allGames here, and its game-click callback goes through openGame
        // so the game is also recorded in history.
        adapter = new GameCenterH5GameAdapter(getContext(), allGames);
        adapter.setClickGameCallBack(new GameCenterH5GameAdapter.ClickGameCallBack() {
            @Override
            public void onGameClick(int position) {
                openGame(position);
            }
        });
        mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
        // This fragment is the refresh listener; see onPullDownToRefresh.
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.getRefreshableView().setDividerHeight(DisPlayUtil.dip2px(getContext(), 0.5f));
        // The retry action on the prompt reloads from the first page with the loading mask shown.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true,true);
            }
        }, mPullToRefreshListView.getRefreshableView());
        promptWrapper.setEmptyMessage("暂无游戏，敬请期待~");
        promptWrapper.setEmptyText(R.drawable.history_empty_icon);

        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    NiftyNotification notification = NiftyNotification.getInstance();
                    notification.show(getActivity(), getString(R.string.network_disconnect), R.id.notify_game_center_hot, null);
                } else {
                    // ListView positions count header views too, so they are subtracted to index
                    // allGames; with two headers, row position 3 is allGames index 1.
                    int headerCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                    H5GameBean.H5GameInfo data = allGames.get(position - headerCount);
                    H5GameWebActivity.start(getContext(), AdWebBean.newInstance(data, true));
                    PointManager.getInstance().sendDotWithRid("click_gamec_h5game_pic|page_mobilegame", DotUtil.buildKeyValueJson(
                            new String[]{"game_id", allGames.get(position-headerCount).getId()}));
                }
            }
        });
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Advances by one page before loading, and back if the page does not load;
                // loadGameList resets it to 0 only when scrollToTop is true.
                pageOffset += 20;
                loadData(false, false);
            }
        });

    }

    /**
     * Recent games and the first page are requested together; each callback rebuilds allGames from
     * whatever both sections hold when it arrives, so either may finish first.
     */
    @Override
    protected void onLazyLoad() {
        onChangeRequested();
        loadData(true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister at the end of onDestroy and lets
        // onEventMainThread receive ClickH5GameEvent.
        EventBus.getDefault().register(this);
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
    public void onDestroy() {
        super.onDestroy();

        // All three lists are emptied and dropped.
        if (recentGames != null) {
            recentGames.clear();
            recentGames = null;
        }

        if (otherGames != null) {
            otherGames.clear();
            otherGames = null;
        }

        if (allGames != null) {
            allGames.clear();
            allGames = null;
        }
        isVisibleToUser = false;

        // Auto cycling is stopped before the slider is dropped so it no longer advances pages.
        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
            bannerSlider = null;
            headerView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        onChangeRequested();
        loadData(false, true);
    }

    /**
     * Matches by a bean holding only the id, so this relies on H5GameInfo equality comparing ids.
     * A name not in the list gives -1, which is ignored here.
     */
    public void onEventMainThread(ClickH5GameEvent event) {
        H5GameBean.H5GameInfo gameInfo = new H5GameBean.H5GameInfo();
        gameInfo.setId(event.getGameName());
        if (allGames.indexOf(gameInfo) < 0) {
            return;
        }
        openGame(allGames.indexOf(gameInfo));
    }

    /**
     * Records visibility for the banner impression events in showBanners.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MasterLog.c("POINT", "GameCenterHotFra is Visiable");
            this.isVisibleToUser = true;
        } else {
            this.isVisibleToUser = false;
        }
    }

    /**
     * Offline, no request is made: a notification is shown and the empty state is displayed.
     * Online, the mask is shown only when asked, banners are reloaded through onPageEnd on every
     * load, and then the game list is requested.
     */
    protected void loadData(boolean isShowMask, boolean isScrollToTop) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification notification = NiftyNotification.getInstance();
            notification.show(getActivity(), getString(R.string.network_disconnect), R.id.notify_game_center_hot, null);
            // Only a paging load has advanced the offset, so only that case steps it back; a
            // refresh leaves it as it was.
            if (!isScrollToTop) {
                pageOffset -= 20;
            }
            mPullToRefreshListView.h();
            promptWrapper.showEmptyState();
        } else {
            if (isShowMask) {
                promptWrapper.showLoadingState();
                // Pulling stays disabled while the mask is up; the request's onStart switches it
                // back to PULL_FROM_START.
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            onPageEnd();
            loadGameList(isScrollToTop);
        }
    }

    public void loadGameList(final boolean scrollToTop) {//分页加载游戏列表
        if (scrollToTop) {
            //如果重新刷新
            pageOffset = 0;
        }
        // Requests 20 games starting at pageOffset.
        APIHelper.getInstance().getH5GameList(getContext(), pageOffset, 20, new DefaultCallback<H5GameBean>() {
            @Override
            public void onStart() {
                mPullToRefreshListView.h();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onSuccess2(H5GameBean resp) {
                // Fewer than 20 games marks the last page, so 13 games returned at offset 40 end
                // paging; a full page of 20 keeps paging open.
                if (resp == null || resp.getGameInfos() == null || resp.getGameInfos().size() < 20) {
                    mPullToRefreshListView.setIsLastPage(true);
                } else {
                    mPullToRefreshListView.setIsLastPage(false);
                }

                // A null reply or game list ends this callback.
                if (resp == null || resp.getGameInfos() == null) {
                    return;
                }
                catalogueTitle = TextUtils.isEmpty(resp.getListTitle()) ? DEFAULT_TITLE_ALL : resp.getListTitle();

                // On refresh the new page replaces otherGames and its first game carries the
                // heading; when paging, the page is appended after the games already held.
                if (scrollToTop) {
                    //如果重新刷新
                    otherGames.clear();
                    if(resp.getGameInfos().size() > 0){
                        resp.getGameInfos().get(0).setCatalogue(catalogueTitle);
                    }
                }

                // Duplicates are removed from otherGames before the rebuild, so a recent game
                // shows only once, in the recent section.
                allGames.clear();
                Util.appendAll(resp.getGameInfos(), otherGames);
                removeDuplicateFromOther();
                Util.appendAll(recentGames, allGames);
                Util.appendAll(otherGames, allGames);
                adapter.notifyDataSetChanged();

                // showContent puts up the empty message; the list hides the prompt while it has
                // games, so only an empty merged list needs it.
                if (allGames == null || allGames.size() == 0) {
                    promptWrapper.showContent();
                }
            }
            @Override
            public void onFailure2(String errorCode, String errorMessage) {
                // Failure undoes the page advance only when paging; on refresh the offset stays 0.
                if (!scrollToTop) {
                    pageOffset -= 20;
                }
                promptWrapper.showEmptyState();
            }
        });
    }

    // 加载最近玩过的游戏
    public void onChangeRequested() {
        // Requests details for at most the first 20 stored recent ids, joined with commas.
        APIHelper.getInstance().getH5GamesByIds(getContext(), joinIds(H5GameManager.getInstance().getRecentGameIds(),0),
                new DefaultListCallback<H5GameBean.H5GameInfo>() {
                    @Override
                    public void onSuccess(List<H5GameBean.H5GameInfo> gameInfos) {
                        playedTitle = DEFAULT_TITLE_PLAYED;

                        // The recent section is replaced wholesale by the reply, and its first
                        // game gets the DEFAULT_TITLE_PLAYED heading.
                        allGames.clear();
                        if(gameInfos.size() > 0){
                            gameInfos.get(0).setCatalogue(playedTitle);
                        }
                        recentGames.clear();
                        Util.appendAll(gameInfos, recentGames);
                        removeDuplicateFromOther();
                        Util.appendAll(recentGames, allGames);
                        Util.appendAll(otherGames, allGames);

                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                });
    }

    /**
     * Saves the game to history on a worker thread, then posts the reorder to the list view's
     * thread. The click event is sent right away; when this runs on the main thread, the posted
     * update cannot run until it returns, so getGameType sees the section the game was in before
     * the move.
     */
    private void openGame(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Play time is stored as whole seconds since the epoch, written as a string.
                allGames.get(position).setPlayTime(System.currentTimeMillis() / 1000 + "");
                H5GameManager.getInstance().saveHistoryItem(allGames.get(position));
                mPullToRefreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateRecentGames(position);
                    }
                });
            }
        }).start();
        // Reads allGames on the main thread, where the list is also rebuilt.
        PointManager.getInstance().sendDotWithRid("click_gamec_h5game_open|page_mobilegame", DotUtil.buildKeyValueJson(
                new String[]{"type", String.valueOf(getGameType(position)),
                        "game_id", allGames.get(position).getId()
                }));
    }

    /**
     * Moves the game at position to the head of the recent section and rebuilds allGames. With
     * recent [A, B, C] and a click on D from other, recent becomes [D, A, B, C], C overflows to
     * the front of other, and recent ends as [D, A, B].
     */
    private void updateRecentGames(int position) {
        // Positions outside allGames are ignored, because the list may have been rebuilt between
        // the click and this posted update.
        if (allGames == null || position < 0 || position > allGames.size()-1) {
            return;
        }

        H5GameBean.H5GameInfo gameInfo = allGames.get(position);

        // The current heads lose their headings first, since either may no longer be a head after
        // the move.
        if (recentGames.size() > 0) {
            recentGames.get(0).setCatalogue("");
        }

        if (otherGames.size() > 0) {
            otherGames.get(0).setCatalogue("");
        }

        // Removing before inserting keeps a replayed game from appearing twice; a game already in
        // recent just moves to index 0.
        if (recentGames.contains(gameInfo)) {
            recentGames.remove(gameInfo);
        }
        recentGames.add(0, gameInfo);

        if (otherGames.contains(gameInfo)) {
            otherGames.remove(gameInfo);
        }

        // Only one entry is added per call, so at most one entry can overflow here.
        if (recentGames != null && recentGames.size() > MAX_RECENT_COUNT) {
            otherGames.add(0, recentGames.get(MAX_RECENT_COUNT));
            recentGames.remove(MAX_RECENT_COUNT);
        }

        // The new heads receive the section headings.
        if (recentGames.size() > 0) {
            recentGames.get(0).setCatalogue(playedTitle);
        }
        if (otherGames.size() > 0) {
            otherGames.get(0).setCatalogue(catalogueTitle);
        }

        allGames.clear();
        allGames.addAll(recentGames);
        allGames.addAll(otherGames);

        // Posted to the UI thread from openGame's worker thread; the adapter is notified there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes from otherGames every game also in recentGames. The head's heading is cleared first
     * because that entry may be removed, and whichever entry is first afterwards gets
     * catalogueTitle. If either list is empty it returns at once and the headings are left as they
     * were. Matching relies on H5GameInfo equality.
     */
    private void removeDuplicateFromOther() {
        if (recentGames.size() <= 0 || otherGames.size() <= 0) {
            return;
        }
        otherGames.get(0).setCatalogue("");
        for (H5GameBean.H5GameInfo recentGame : recentGames) {
            if (otherGames.contains(recentGame)) {
                otherGames.remove(otherGames.indexOf(recentGame));
            }
        }
        if (otherGames.size() > 0) {
            otherGames.get(0).setCatalogue(catalogueTitle);
        }
    }

    /**
     * Reports TYPE_RECENT when the game at position is in the recent section, TYPE_OTHER when it
     * is not, and TYPE_NONE once the lists have been dropped by onDestroy.
     */
    private int getGameType(int position) {
        if (allGames == null || otherGames == null || recentGames == null)
            return TYPE_NONE;
        return recentGames.contains(allGames.get(position)) ? TYPE_RECENT : TYPE_OTHER;
    }

    /**
     * Joins up to 20 ids starting at offset; with 25 ids and offset 0, ids 0 through 19 are
     * joined.
     */
    private String joinIds(List<String> oList, int offset) {
        StringBuilder sb = new StringBuilder();
        // The limit is capped at the list size, so a shorter list yields all its ids.
        int limit = offset+20 < oList.size() ? offset+20 : oList.size();
        for (int i=offset; i<limit; i++) {
            sb.append(oList.get(i));
            // The separator goes only between ids, never after the last.
            if (i != limit-1) {
                sb.append(SEPARATOR);
            }
        }
        return sb.toString();
    }


    //获取游戏轮播图
    public void onPageEnd() {

        // Skips the request once the fragment is detached, since the call needs the activity.
        if (getActivity() == null) {
            return ;
        }

        APIHelper.getInstance().getH5BannerList(getActivity(), new DefaultListCallback<GameAdvertiseBean>(getHandler()) {
            @Override
            public void onSuccess(List<GameAdvertiseBean> resp) {
                // The old banner header is removed on every successful reply, so an empty banner
                // list leaves no banner; for a non-empty reply the old slider is stopped and
                // dropped before a new one is built.
                if (mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() > 1 && headerView != null) {
                    mPullToRefreshListView.getRefreshableView().removeHeaderView(headerView);
                }
                if(resp != null && resp.size() > 0){
                    if (bannerSlider != null) {
                        bannerSlider.stopAutoCycle();
                        bannerSlider = null;
                        headerView = null;
                    }
                    showBanners(resp);
                }
            }
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Failure only logs, so any banner already shown stays.
                MasterLog.g("getH5BannerList 失败---" + errorMessage);
            }
        });
    }

    /**
     * Builds a fresh header holding a slider with one slide per banner, sets up cycling, indicator
     * and impression events, and then adds the header to the list. Slide clicks open the banner
     * link and send a click event.
     */
    private void showBanners(final List<GameAdvertiseBean> banners) {
        headerView = View.inflate(getContext(), R.layout.list_silde_item, null);
        bannerSlider = (SliderLayout) ViewHolder.findView(headerView, R.id.slider);
        if (banners != null && banners.size() > 0) {
            // At most 6 slides are added, so 8 banners show only the first 6.
            for (int i=0; i<banners.size() && i != 6; i++) {
                GameAdvertiseBean bannerInfo = banners.get(i);
                final TextSliderView sliderView = new TextSliderView(getContext());
                sliderView
                        .description("")
                        .image(bannerInfo.imageUrl)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .empty(R.drawable.ad_default_img_200)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // The slider's current position indexes banners directly, since
                                // slides were added in banner order starting at 0.
                                int position = bannerSlider.getCurrentPosition();
                                MasterLog.g("SliderLayout--position:"+position);
                                GameCenterActivity.startWithTitle(getContext(), banners.get(position).linkUrl);
                                PointManager.getInstance().sendDotWithRid("click_gamec_h5game_slide|page_mobilegame", DotUtil.buildKeyValueJson(
                                        new String[]{"banner_id",banners.get(position).advertiseId,
                                                "pos",position+""}
                                ));
                            }
                        }).errorDisappear(true)
                        .error(R.drawable.ad_default_img_200);
                sliderView.getView();
                bannerSlider.addSlider(sliderView);
            }
        }
        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        bannerSlider.setDuration(5000);
        // Auto cycling runs only with more than one slide; a single banner stays still with its
        // indicator hidden.
        if (bannerSlider.getSliderCount() > 1) {
            bannerSlider.startAutoCycle();
            bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        } else {
            bannerSlider.stopAutoCycle();
            bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
        // Each page change sends an impression for that banner, but only while the fragment is
        // visible.
        bannerSlider.setOnViewPaageChangedListener(new SliderLayout.OnViewPageChanged() {
            @Override
            public void a(int position) {
                if (isVisibleToUser) {
                    PointManager.getInstance().sendDotWithRid("show_gamec_h5game_slide|page_mobilegame", DotUtil.buildKeyValueJson(
                            new String[]{"banner_id", banners.get(position).advertiseId,
                                    "pos",position+""}
                    ));
                }
            }
        });
        // The first banner's impression is sent once when the slider is built, if the fragment is
        // visible.
        if(isVisibleToUser){
            PointManager.getInstance().sendDotWithRid("show_gamec_h5game_slide|page_mobilegame", DotUtil.buildKeyValueJson(
                    new String[]{"banner_id", banners.get(0).advertiseId,
                            "pos","0"}
            ));
        }
        // The header is added after any existing headers; the next successful banner reply removes
        // it again.
        mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
    }

}
