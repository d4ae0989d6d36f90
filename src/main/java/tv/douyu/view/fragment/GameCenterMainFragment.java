/*
 * Shows recommended mobile games under a banner carousel header, reloading the whole list each
 * time instead of paging. A first lazy load, a retry click or a pull-down calls refreshData, which
 * checks the network, then starts two independent requests: banners (onPageEnd → showBanners) and
 * games (onChangeRequested). Each games result replaces the shared list in place and notifies the
 * adapter. Banner results rebuild the header and its slider; the slider is kept in a field so it
 * can be stopped when it is replaced or in onDestroy. The visibility flag decides whether banner
 * impressions are reported.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import tv.douyu.control.adapter.GameCenterMainAdapter;
import tv.douyu.control.adapter.ViewHolder;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GameAdvertiseBean;
import tv.douyu.model.bean.HotMobileGameBean;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class GameCenterMainFragment extends BaseLazyFragment {

    @InjectView(R.id.game_center_list)
    PullToRefreshListView mPullToRefreshListView;

    /**
     * Created eagerly and passed to the adapter, so results must be copied into this instance; it
     * is cleared and nulled in onDestroy.
     */
    private List<HotMobileGameBean> gameList = new ArrayList<HotMobileGameBean>();

    private GameCenterMainAdapter adapter = null;

    private View headerView;

    public ListViewPromptMessageWrapper promptWrapper = null;

    /**
     * Set from setUserVisibleHint; banner impression events are sent only while it is true.
     */
    private boolean isVisibleToUser = false;

    /**
     * The current carousel; its click handler reads its position, and it is stopped before it is
     * replaced and in onDestroy.
     */
    private SliderLayout slider = null;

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
        // Pull-down stays off until the first games request completes.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(this);
        // Rows are drawn without dividers.
        mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
        adapter = new GameCenterMainAdapter(getActivity(), gameList);
        mPullToRefreshListView.getRefreshableView().setAdapter(adapter);

        //空布局配置
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads with the loading state shown.
                refreshData(true);
            }
        }, mPullToRefreshListView.getRefreshableView());
        promptWrapper.setEmptyMessage("暂无游戏推荐，敬请期待~");
        promptWrapper.setEmptyText(R.drawable.history_empty_icon);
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

    @Override
    protected void onLazyLoad() {
        refreshData(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            adapter.removeDownloadListeners();
            adapter = null;
        }
        if (gameList != null) {
            gameList.clear();
            gameList = null;
        }
        isVisibleToUser = false;
        // Stops auto-cycling so the destroyed slider no longer changes pages.
        if (slider != null) {
            slider.stopAutoCycle();
            slider = null;
            headerView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    //下载事件要求刷新时更新列表
    public void onEventMainThread(DownloadGameRefreashEvent event) {
        // EventBus delivers this on the main thread; the adapter check skips events that arrive
        // after onDestroy.
        if (event.success && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down reloads without the loading overlay.
        refreshData(false);
    }

    /**
     * When offline, it shows a notification, stops the refresh indicator, shows the empty state
     * and sends no request. manually adds the loading state and turns pull-down off.
     */
    protected void refreshData(boolean manually) {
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

        // Both requests are asynchronous, so banners and games may arrive in either order.
        onPageEnd();
        onChangeRequested();

    }


    public void onChangeRequested() {
        APIHelper.getInstance().getRecommendMobileGames(getContext(), new DefaultListCallback<HotMobileGameBean>(getHandler()) {
            @Override
            public void onSuccess(List<HotMobileGameBean> list) {
                // Each result replaces the whole list; nothing is appended across calls.
                gameList.clear();
                Util.addAll(list, gameList);
                adapter.notifyDataSetChanged();
                if (gameList == null || gameList.size() == 0) {
                    promptWrapper.showContent();
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                promptWrapper.showEmptyState();
            }

            @Override
            public void onComplete() {
                //加载结束后开启下拉刷新
                mPullToRefreshListView.onRefreshComplete();
                // Re-enables pull-down once the request finishes.
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }


    private void onPageEnd() {

        // The banner request is skipped when the fragment is not attached to an activity.
        if (getActivity() != null) {
            APIHelper.getInstance().getH5BannerList(getActivity(), new DefaultListCallback<GameAdvertiseBean>(getHandler()) {
                @Override
                public void onSuccess(final List<GameAdvertiseBean> data) {
                    //移除旧的轮播头部
                    if (mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() > 1 && headerView != null) {
                        mPullToRefreshListView.getRefreshableView().removeHeaderView(headerView);
                    }
                    if (data != null && data.size() > 0) {
                        // The previous slider is stopped before showBanners replaces it; with an
                        // empty result the old header is removed and no new one is added.
                        if (slider != null) {
                            slider.stopAutoCycle();
                            slider = null;
                            headerView = null;
                        }

                        showBanners(data);
                    }
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    MasterLog.g("getH5BannerList 失败---" + message);
                }

            });
        }

    }

    /**
     * Inflates a new header, builds up to six slides, sets cycling and the indicator by slide
     * count, hooks impression tracking, then adds the header to the list.
     */
    private void showBanners(final List<GameAdvertiseBean> banners) {
        headerView = View.inflate(getContext(), R.layout.game_center_main_list_slide_item, null);

        slider = (SliderLayout) ViewHolder.findView(headerView, R.id.slider);

        if (banners != null && banners.size() > 0) {

            // At most 6 slides: the loop stops at index 8 only in the hot list; here index 6 ends
            // it, so eight banners give slides 0 to 5.
            for (int i = 0; i < banners.size() && i != 6; i++) {

                final GameAdvertiseBean bean = banners.get(i);

                TextSliderView sliderView = new TextSliderView(getContext());
                sliderView.image(bean.imageUrl).setScaleType(BaseSliderView.ScaleType.Fit).empty(R.drawable.ad_default_img)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView baseSliderView) {
                        // The target comes from the slider's current page rather than a captured
                        // bean; slides follow the banner order, so page 2 opens
                        // banners.get(2).linkUrl.
                        int position = slider.getCurrentPosition();
                        MasterLog.g("SliderLayout--position:" + position);
                        GameCenterActivity.startWithTitle(getContext(), banners.get(position).linkUrl);
                        PointManager.getInstance().sendDotWithRid("click_gamec_home_slide|page_mobilegame",
                                DotUtil.buildKeyValueJson(new String[]{"banner_id", banners.get(position).advertiseId,
                                        "pos", "" + position}));
                    }
                }).errorDisappear(true).error(R.drawable.ad_default_img);

                slider.addSlider(sliderView);

            }
        }

        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Sets the slider's duration to 5000 ms.
        slider.setDuration(5000);

        // Auto-cycling and the page indicator are used only when there is more than one slide.
        if (slider.getSliderCount() > 1) {
            slider.startAutoCycle();
            slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        } else {
            slider.stopAutoCycle();
            slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }

        slider.setOnViewPaageChangedListener(new SliderLayout.OnViewPageChanged() {
            @Override
            public void a(int position) {
                // Each page change reports an impression for that banner while the fragment is
                // visible.
                if (isVisibleToUser) {
                    PointManager.getInstance().sendDotWithRid("show_gamec_home_slide|page_mobilegame",
                            DotUtil.buildKeyValueJson(new String[]{"banner_id", banners.get(position).advertiseId,
                                    "pos", "" + position}));
                }
            }
        });

        // The first banner's impression is sent here, when the fragment is visible at the time the
        // carousel is built.
        if (isVisibleToUser) {
            PointManager.getInstance().sendDotWithRid("show_gamec_home_slide|page_mobilegame",
                    DotUtil.buildKeyValueJson(new String[]{"banner_id", banners.get(0).advertiseId,
                            "pos", "0"}));
        }

        mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
    }


}
