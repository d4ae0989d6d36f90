/*
 * Shows the user's followed rooms as a paged pull-to-refresh list, with an advert header above the
 * list and a login bar when no nickname is set. A full reload sets offset to 0 and requests the
 * first page. That request's onStart also fetches adverts, and the advert callback builds the
 * adapter and header and turns pull-down back on; later pages fetched by loadMore only notify the
 * existing adapter. requestSeq lets each response drop itself once a newer request has started,
 * and status carries a failed room request over to the advert failure path. EventBus events reload
 * the list, hide the login bar or track visibility.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.HomeFollowAdapter;
import tv.douyu.control.adapter.HomeFollowListAdapter;
import tv.douyu.control.adapter.ViewHolder;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.FollowCombineBean;
import tv.douyu.model.bean.FollowRoomBean;
import tv.douyu.view.eventbus.FragmentInditorEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.ScaleRelativeLayout;

public class FollowFragment extends BaseLazyFragment implements View.OnClickListener, HomeFollowListAdapter.OnReloadListener {
    /**
     * The room callbacks set status to STATE_NORMAL, STATE_EMPTY or STATE_ERROR, and the advert
     * failure path reads it.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_LOADING = 3;
    @InjectView(R.id.follow_list_view)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.ll_login)
    LinearLayout llLogin;
    @InjectView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Static, so this flag and selectedTab are shared by every instance; setUserVisibleHint and
     * FragmentInditorEvent both write this one.
     */
    public static boolean isVisibleToUser = false;
    public static int selectedTab = 0;
    public ListViewPromptMessageWrapper promptWrapper = null;
    public HomeFollowAdapter adapter = null;
    /**
     * Both lists are created once in onViewInflated and handed by reference to HomeFollowAdapter,
     * so later clears and additions are made to the same lists the adapter was built with.
     */
    public List<AdvertiseBean> adBeans = null;
    public List<FollowRoomBean> roomBeans = null;
    public int status = STATE_NORMAL;
    /**
     * Start index of the page being fetched, moved in steps of 20. updateListAdapter also reads it
     * to choose between a new adapter and a refresh.
     */
    int offset;
    private long lastActionTime = 0L;
    /**
     * Incremented for each room request; a callback whose captured number no longer matches is
     * stale and returns early.
     */
    private int requestSeq = 0;
    /**
     * True from the start of a room request until its current callback runs; loadMore does nothing
     * while it is set.
     */
    private boolean isLoading = false;
    /**
     * The advert header attached to the list, or null; kept so updateHeaderView can remove it
     * before building a new one.
     */
    View headerView = null;

    public static FollowFragment newInstance() {
        return new FollowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return createView(inflater, container, null, R.layout.fragment_follow);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Checked on each lazy load so the login bar matches the current user.
        updateLoginView();

    }

    @Override
    protected void onViewInflated() {
        adBeans = new ArrayList<AdvertiseBean>();
        roomBeans = new ArrayList<FollowRoomBean>();
        // Pull-down stays off until an advert callback sets PULL_FROM_START after the first load.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });

        // Tapping the prompt's retry view runs a full reload with the loading state shown.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData(true);
                    }
                }, mPullToRefreshListView.getRefreshableView());
        promptWrapper.setEmptyMessage("暂无相关房间");
        promptWrapper.setEmptyText(R.drawable.icon_empty1);
        refreshData(true);
    }

    /**
     * Shows the login bar and wires its button to onClick only when the user has no nickname;
     * otherwise the bar is hidden.
     */
    public void updateLoginView() {

        if (UserInfoManger.getInstance().hasNickname()) {
            llLogin.setVisibility(View.GONE);
        } else {
            llLogin.setVisibility(View.VISIBLE);

            tvLogin.setOnClickListener(this);

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; EventBus delivers to the onEventMainThread methods
        // below on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Assigns the static field through this, so the value is seen by all instances.
            this.isVisibleToUser = true;

        } else {
            this.isVisibleToUser = false;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Passes false so the list stays on screen instead of switching to the loading prompt.
        refreshData(false);
    }

    /**
     * 更新我的关注列表
     */
    public void onEventMainThread(UpdateMyFollowEvent data) {
        refreshData(true);

    }

    public void onEventMainThread(FragmentInditorEvent event) {

        MasterLog.c("v2.0-dot", "FollowFragment type is " + event.isShowing());
        // Only index 2 changes the flag; events with other indices are only logged.
        if (event.getIndex() == 2) {

            if (!event.isShowing()) {
                isVisibleToUser = false;

            } else {
                isVisibleToUser = true;
            }
            MasterLog.c("v2.0-dot", "FollowFragment is " + isVisibleToUser + " show!");
        }
    }

    public void onEventMainThread(LoginSuccesMsgEvent event) {
        // Only hides the bar; the list is not reloaded here.
        llLogin.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                PointManager.getInstance().sendDot("click_follow_login|page_follow|1");
                LoginDialogManager.getInstance().startLogin(getActivity(), "Following","click_follow_login");
                break;
        }
    }
    @Override
    protected String getDotPageId() {
        return "page_follow";
    }
    protected void refreshData(boolean updateEmptyView) {
        // Offline: ends any running pull refresh and shows the empty state without sending a
        // request.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(getString(R.string.network_disconnect));
            mPullToRefreshListView.onRefreshComplete();
            promptWrapper.showEmptyState();
        } else {
            // With true, the loading prompt is shown and pull-down is disabled until an advert
            // callback turns it back on.
            if (updateEmptyView) {
                promptWrapper.showLoadingState();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // Resetting to 0 makes the response replace roomBeans and makes its onStart fetch
            // adverts.
            offset = 0;
            requestFollowRooms();
        }
    }

    private void loadMore() {
        // Skipped while a request is in flight, so repeated last-item callbacks do not fetch the
        // same page twice; a failed page rolls offset back in the callback.
        if (isLoading) {
            return;
        }
        offset += 20;
        requestFollowRooms();
    }

    public void requestFollowRooms() {
        // Offset and sequence are captured for the callbacks. For example, a request made at
        // offset 40 with seq 3 keeps 40 and 3 even if a reload then sets offset to 0 and seq to 4,
        // and the seq-3 response is then ignored.
        final int requestOffset = offset;
        final int seq = ++requestSeq;
        isLoading = true;

        // Asks for rooms starting at offset; the 20 matches the loadMore step and the last-page
        // check below.
        APIHelper.getInstance().requestFollowRoomList(20, offset, 2, new DefaultCallback<FollowCombineBean>() {
            @Override
            public void onSuccess2(FollowCombineBean response) {
                if (seq != requestSeq) {
                    return;
                }
                isLoading = false;
                // A first-page response replaces the list; later pages are added after it.
                if (requestOffset == 0) {
                    roomBeans.clear();
                }
                int selectSize = response.getRoomList().size();
                // Fewer than 20 rooms means no page follows. For example, 13 rooms marks the last
                // page, while exactly 20 leaves more to load.
                if (selectSize < 20) {
                    mPullToRefreshListView.setIsLastPage(true);
                } else {
                    mPullToRefreshListView.setIsLastPage(false);
                }
                Util.addAll(response.getRoomList(), roomBeans);
                if (roomBeans == null || roomBeans.size() == 0) {
                    status = STATE_EMPTY;
                    promptWrapper.showContent();
                } else {
                    status = STATE_NORMAL;
                }
                // The first page is not shown here; its adapter is built by the advert callback
                // started in onStart, so only later pages refresh the adapter directly.
                if (requestOffset != 0) {
                    updateListAdapter();
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                if (seq != requestSeq) {
                    return;
                }
                isLoading = false;
                // A failed later page moves offset back one step. For example, a failure at 40
                // leaves offset at 20, so the next loadMore asks for 40 again; a failed first page
                // keeps 0.
                if (requestOffset != 0) {
                    offset = requestOffset - 20;
                }
                // STATE_ERROR makes the advert failure path show the empty state instead of
                // building the adapter.
                status = STATE_ERROR;
            }

            @Override
            public void onStart() {
                // Adverts are fetched only with a first-page request, so paging keeps the current
                // header.
                if (requestOffset == 0) {
                    requestAdvertises();
                }
            }


        });


    }


    /**
     * Requests the adverts for the follow position. Either outcome ends the pull refresh and turns
     * pull-down back on. Success also replaces adBeans, rebuilds the header and adapter, and
     * caches the adverts.
     */
    public void requestAdvertises() {


        AdvertiseManager.getInstance((Context) getActivity()).requestAdvertise(getActivity(), new String[]{AdvertiseBean.Position.Follow.getValue()}, "0", new AdvertiseManager.AdUICallBack() {
            @Override
            public void updateSuccess(List<AdvertiseBean> adBeans) {

                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // The callback's parameter shadows the field, so the field is reached through
                // FollowFragment.this. It is cleared and refilled in place because the adapter was
                // built with this same list.
                FollowFragment.this.adBeans.clear();
                Util.addAll(adBeans, FollowFragment.this.adBeans);

                // The header goes in before updateListAdapter so that, at offset 0, setAdapter
                // runs after addHeaderView, the order older ListView versions require.
                updateHeaderView();

                updateListAdapter();

                AdvertiseManager.getInstance((Context) getActivity()).cacheAdvertises(getActivity(), adBeans, "0");

            }

            @Override
            public void updateFail(String error_code, String msg) {

                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // When advert loading fails, a failed room request ends in the empty state;
                // otherwise the list is shown with the rooms and adverts already held.
                if (status == STATE_ERROR) {
                    promptWrapper.showEmptyState();
                } else {
                    updateListAdapter();
                }


            }
        });


    }

    /**
     * At offset 0, builds a new adapter over adBeans and roomBeans. Otherwise it only notifies,
     * which needs an adapter created by an earlier offset-0 call.
     */
    private void updateListAdapter() {
        if (offset == 0) {
            adapter = new HomeFollowAdapter(getActivity(), adBeans,
                    roomBeans);
            mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the advert header from adBeans. No adverts leaves the list without a header, one
     * advert gets a single clickable image, and two or more get an auto-cycling slider.
     */
    private void updateHeaderView() {

        // Any earlier header is removed first so repeated loads do not stack headers.
        if (headerView != null) {
            mPullToRefreshListView.getRefreshableView().removeHeaderView(headerView);
            headerView = null;

        }
        if (adBeans == null || adBeans.size() == 0) {
            return;
        }

        if (adBeans != null && adBeans.size() == 1) {
            if (headerView == null) {
                headerView = View.inflate(getContext(), R.layout.home_follow_header, null);
            }

            CustomImageView previewImageView = (CustomImageView) headerView.findViewById(R.id.preview_iv_ad);
            final AdvertiseBean advertise = adBeans.get(0);
            ImageLoader.getInstance().display(previewImageView, advertise.url);

            previewImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AdvertiseManager.getInstance((Context) getActivity()).openAdvertise(getActivity(), advertise);
                }
            });

            mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);

        } else {
            if (headerView == null) {
                headerView = View.inflate(getContext(), R.layout.list_silde_item, null);
                ScaleRelativeLayout pageHeightRelativeLayout = ViewHolder.get(headerView, R.id.page_height);
                pageHeightRelativeLayout.setScale(0.27222f);
                SliderLayout slider = ViewHolder.get(headerView, R.id.slider);
                if (adBeans != null && adBeans.size() > 0) {
                    slider.setPresetTransformer(SliderLayout.Transformer.Default);
                    slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    slider.setDuration(3000);

                    // The loop stops at index 8, so at most eight slides are added; ten adverts
                    // give slides for indices 0 to 7.
                    for (int i = 0; i < adBeans.size(); i++) {
                        if (i != 8) {
                            final AdvertiseBean advertise = adBeans.get(i);
                            TextSliderView textSliderView = new TextSliderView(getActivity());
                            textSliderView.description("").image(advertise.url)
                                    .setScaleType(BaseSliderView.ScaleType.Fit).empty(R.drawable.ad_default_img)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {

                                            AdvertiseManager.getInstance((Context) getActivity()).openAdvertise(getActivity(), advertise);
                                        }
                                    }).errorDisappear(true).error(R.drawable.ad_default_img);
                            textSliderView.getView();
                            slider.addSlider(textSliderView);
                        } else {
                            break;
                        }
                    }

                    // A single slide neither cycles nor shows the indicator; two or more cycle and
                    // show it.
                    if (slider.getSliderCount() == 1) {
                        slider.stopAutoCycle();
                        slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                    } else {
                        slider.startAutoCycle();
                        slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                    }
                    mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
                }
            }
        }

    }

    @Override
    public void onReload() {

        // Retry from the list adapter runs a full reload with the loading prompt.
        refreshData(true);
    }

    @Override
    public void onNetworkError() {
        NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow_online, null);
    }


}
