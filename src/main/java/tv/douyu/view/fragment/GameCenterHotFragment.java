/*
 * Shows a paged list of hot mobile games, with an ad carousel as the list header. A first lazy
 * load, a retry click or a pull-down calls refreshData, which checks the network, may show the
 * loading state, then requests ads (onChangeRequested) and a page of games (loadGames). Reaching
 * the last row asks for the next page of 20 and appends it. The list and the adapter share one
 * ArrayList, so rows change only through in-place edits followed by notifyDataSetChanged. The
 * fragment is registered on EventBus from onCreate to onDestroy, so download events can redraw the
 * rows.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import tv.douyu.control.adapter.GameCenterHotAdapter;
import tv.douyu.control.adapter.ViewHolder;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.HotMobileGameBean;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.ScaleRelativeLayout;

public class GameCenterHotFragment extends BaseLazyFragment {

    /**
     * Assigned by the generated view injector and set back to null on its reset.
     */
    @InjectView(R.id.game_center_list)
    PullToRefreshListView mPullToRefreshListView;

    /**
     * Switches the list area between loading, empty and content states; its click listener starts
     * a full reload.
     */
    public ListViewPromptMessageWrapper promptWrapper = null;

    /**
     * Its download listeners are removed in onDestroy before the reference is dropped.
     */
    public GameCenterHotAdapter adapter = null;

    /**
     * The same instance is handed to the adapter, so loads must mutate it in place rather than
     * replace it; it is cleared and nulled in onDestroy.
     */
    public List<HotMobileGameBean> gameList = null;

    /**
     * Mirrors the last value passed to setUserVisibleHint; onDestroy resets it to false.
     */
    private boolean isVisibleToUser = false;

    /**
     * Start index of the last page loaded; the next page is requested 20 past it, and only a
     * successful load moves it (a full reload sets it back to 0).
     */
    private int offset;

    /**
     * True from the start of a game request until its onComplete; the last-item listener returns
     * while it is set, so scrolling cannot fire a second page request on top of a pending one.
     */
    private boolean loading = false;

    /**
     * The carousel header last built by showAdSlider, kept so the next ad load can remove it
     * before adding a new one.
     */
    private View headerView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return createView(inflater, container, null, R.layout.fragment_game_center);
    }

    @Override
    protected void onViewInflated() {
        offset = 0;
        gameList = new ArrayList<HotMobileGameBean>();

        // Pull-down stays off until the first load finishes; onComplete switches it to
        // PULL_FROM_START.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(this);
        // Converts half a dip to pixels for the row divider.
        mPullToRefreshListView.getRefreshableView().setDividerHeight(DisPlayUtil.dip2px(getContext(), 0.5f));
        adapter = new GameCenterHotAdapter(getContext(), gameList);
        mPullToRefreshListView.getRefreshableView().setAdapter(adapter);

        //空布局配置
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry runs a full reload from offset 0 with the loading state shown.
                refreshData(true, true);
            }
        }, mPullToRefreshListView.getRefreshableView());
        promptWrapper.setEmptyMessage("敬请期待~");
        promptWrapper.setEmptyText(R.drawable.history_empty_icon);


        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_game_center_hot, null);
                } else {
                    // Header rows come before the games in list positions, so they are subtracted:
                    // with one carousel header, a tap at position 3 opens gameList.get(2).
                    int headerCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                    MasterLog.g("dev","headerCount: "+headerCount);
                    GameCenterActivity.startWithUrlAndTitle(getContext(), gameList.get(position - headerCount).url, gameList.get(position - headerCount).title);
                    // Records the click with the game's id and the type "chosen".
                    PointManager.getInstance().sendDotWithRid("click_gamec_pic|page_mobilegame",
                            DotUtil.buildKeyValueJson(new String[]{"game_id", gameList.get(position - headerCount).gameId,
                                    "game_type", "chosen"}));
                }
            }
        });

        // Each time the last row shows and no request is pending, the next page (0, 20, 40...) is
        // requested and appended without clearing.
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (loading) {
                    return;
                }
                // With changeBanner false, loadGames asks for offset + 20 and appends the result;
                // refreshData still requests ads on this path too.
                refreshData(false, false);
            }
        });
    }


    @Override
    protected void onLazyLoad() {
        // The first load shows the loading state and starts from offset 0.
        refreshData(true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; events arrive through onEventMainThread.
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
        if (adapter != null) {
            // Download listeners are detached before the adapter is dropped.
            adapter.removeDownloadListeners();
            adapter = null;
        }
        if (gameList != null) {
            gameList.clear();
            gameList = null;
        }
        isVisibleToUser = false;
        EventBus.getDefault().unregister(this);
    }

    //下载事件要求刷新时更新列表
    public void onEventMainThread(DownloadGameRefreashEvent event) {
        if (event.success && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down reloads from offset 0 without the loading overlay, since the pull indicator
        // is already showing.
        refreshData(false, true);
    }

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
     * manually shows the loading state and turns pull-down off; changeBanner selects a reload from
     * offset 0 (true) or the next page (false). When offline, it shows a notification, stops the
     * refresh indicator, shows the empty state and sends no request.
     */
    protected void refreshData(boolean manually, boolean changeBanner) {
        // 判断当前网络是否可用
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_game_center_hot, null);
            mPullToRefreshListView.onRefreshComplete();
            promptWrapper.showEmptyState();
            return;
        }

        if (manually) {
            promptWrapper.showLoadingState();
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // Ads are re-requested on every call, including paging calls.
        onChangeRequested();

        loadGames(changeBanner);
    }

    public void loadGames(final boolean changeBanner) {
        // For example, after the second page has loaded offset is 20, so a paging call asks for
        // 40, while changeBanner true always asks for 0.
        final int pageOffset = changeBanner ? 0 : offset + 20;
        loading = true;

        APIHelper.getInstance().getHotMobileGames(getContext(), pageOffset, 20, new DefaultListCallback<HotMobileGameBean>(getHandler()) {

            @Override
            public void onSuccess(List<HotMobileGameBean> list) {
                // offset moves only on success, so after a failure the next paging call asks for
                // the same page again.
                offset = pageOffset;
                // A null list, or a page of fewer than 20 items, marks the end of the data; a full
                // page of 20 leaves more pages open.
                if (list != null && list.size() >= 20) {
                    mPullToRefreshListView.setIsLastPage(false);
                } else {
                    mPullToRefreshListView.setIsLastPage(true);
                }
                if (changeBanner) {
                    // Clearing happens only on a reload from offset 0; next pages are added after
                    // the existing rows.
                    gameList.clear();
                }
                Util.addAll(list, gameList);
                adapter.notifyDataSetChanged();
                if (gameList == null || gameList.size() == 0) {
                    promptWrapper.showContent();
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // A failure shows the empty state even when earlier pages are already listed.
                promptWrapper.showEmptyState();
            }

            @Override
            public void onComplete() {
                // Clearing loading here lets the next last-item event request another page.
                loading = false;
                //加载结束后开启下拉刷新
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }


    /**
     * Requests the GameCenter ad slot. On success it reports the ads as loaded, removes the
     * previous carousel header, and builds a new one only when ads came back, so an empty result
     * leaves the list without a carousel.
     */
    public void onChangeRequested() {
        AdvertiseManager.getInstance((Context) getActivity()).requestAdvertises(getActivity(), new String[]{AdvertiseBean.Position.GameCenter.getValue()}, "0", new AdvertiseManager.AdUICallBack() {
            @Override
            public void updateSuccess(List<AdvertiseBean> data) {

                AdvertiseManager.getInstance((Context) getActivity()).onAdvertisesLoaded(getActivity(), data, "0");
                //移除旧的广告头部
                if (mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() > 1 && headerView != null) {
                    mPullToRefreshListView.getRefreshableView().removeHeaderView(headerView);
                }

                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        // Each ad is flagged as coming from the game center before the slides that
                        // use it are built.
                        data.get(i).setFromGameCenter(true);
                    }
                    showAdSlider(data);
                }
            }

            @Override
            public void updateFail(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Inflates a new header on each call and stores it in headerView so the next ad load can
     * remove it.
     */
    private void showAdSlider(final List<AdvertiseBean> adertises) {
        headerView = View.inflate(getContext(), R.layout.list_silde_item, null);

        ScaleRelativeLayout pageHeight = (ScaleRelativeLayout) ViewHolder.findView(headerView, R.id.page_height);
        pageHeight.setScale(0.18518f);

        SliderLayout slider = (SliderLayout) ViewHolder.findView(headerView, R.id.slider);
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Sets the slider's duration to 3000 ms.
        slider.setDuration(3000);

        if (adertises != null && adertises.size() > 0) {

            // At most 8 slides: the loop stops at index 8, so ten ads give slides 0 to 7.
            for (int i = 0; i < adertises.size() && i != 8; i++) {

                final AdvertiseBean bean = adertises.get(i);

                TextSliderView sliderView = new TextSliderView(getContext());

                sliderView.description("").image(bean.url).setScaleType(BaseSliderView.ScaleType.Fit).empty(R.drawable.ad_default_img_200)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // Each listener captures its own bean, so a click reports the ad
                                // that was tapped.
                                AdvertiseManager.getInstance(getContext()).onAdvertiseClick(getActivity(), bean);
                            }
                        }).errorDisappear(true).error(R.drawable.ad_default_img_200);

                sliderView.getView();

                slider.addSlider(sliderView);

            }

            // Auto-cycling and the page indicator are used only when there is more than one slide.
            if (slider.getSliderCount() > 1) {
                slider.startAutoCycle();
                slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            } else {
                slider.stopAutoCycle();
                slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            }

            // The header is added only when at least one slide was built.
            mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
        }
    }

}
