/*
 * Shows the discover page as one list, whose adapter is filled by a chain of three requests: the
 * video count first, then hot mobile games, then topics. Each step starts the next one whether it
 * succeeds or fails. The chain starts from onViewInflated or setUserVisibleHint when the page is
 * shown, and from onRetry after an error; the event handler restarts it from the games step.
 * LoadViewHelper drives the loading and error views. The loading view appears only on a first
 * request, and the helper's views are hidden once the topics request completes. The topics step
 * also picks a display type for each item and adds or removes a footer below the list.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.DiscoverAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.GameCenterConfigUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.FishPubTopicBean;
import tv.douyu.model.bean.HotMobileGameBean;
import tv.douyu.model.bean.VideoDotInfo;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.helper.LoadViewHelper;

/**
 * 发现页
 */
public class DiscoverFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {

    private DiscoverAdapter adapter;

    @InjectView(R.id.load_layout)
    RelativeLayout loadLayout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @InjectView(R.id.empty_icon)
    ImageView emptyIcon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.error_layout)
    RelativeLayout errorLayout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.action_layout)
    FrameLayout mToolBar;
    @InjectView(R.id.actionbar_title)
    TextView mTitleTv;

    private LoadViewHelper loadViewHelper;
    private View footerView;
    /**
     * Cleared by the first load, so only the first visit shows the full loading view;
     * later visits refresh in place.
     */
    private boolean firstLoad = true;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts for the life of
        // the fragment, not just of its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_discover);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only event code 27 is handled. It reloads from the games step, which reloads the topics in
     * turn and leaves the video count as it is. Other codes are ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getCode()) {
            case 27:
                loadHotGames();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // The helper takes the injected state views, so it must be built after injection.
        // setUserVisibleHint treats a null helper as a sign that the view is not ready, and
        // requestVideoInfo and loadTopics call the helper without a null check.
        loadViewHelper = new LoadViewHelper(getActivity(), loadLayout, imageViewLoading, textViewMessage, emptyLayout, emptyIcon, buttonEmpty, errorLayout, buttonError, buttonMore);
        loadViewHelper.setOnErrorClick(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        mTitleTv.setText(R.string.discover);
        // The chain's callbacks all write into this adapter, so it has to exist before any request
        // is started.
        adapter = new DiscoverAdapter(getActivity());
        mListView.setAdapter(adapter);
        // Covers a page that was already visible before its view existed, because
        // setUserVisibleHint skips the load while the helper is null.
        if (firstLoad && !isFirstTime() && getUserVisibleHint()) {
            requestVideoInfo(true);
            firstLoad = false;
        }
    }

    /**
     * Every time the page becomes visible the whole chain runs again: video count, then hot games,
     * then topics. When the page is hidden the list scrolls back to the top. This can be called
     * before the view is injected: the first load then waits for onViewInflated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (loadViewHelper != null) {
                requestVideoInfo(firstLoad);
                firstLoad = false;
            }
            // The page-show dot is sent on every visible call, even when the view is not ready and
            // no request is made.
            PointManager.getInstance().sendDot("show_page_discovery|page_discovery");
        } else {
            if (mListView != null) {
                mListView.smoothScrollToPosition(0);
            }
        }
    }

    private void requestVideoInfo(boolean isFirst) {
        MasterLog.g("DiscoverFragment", "DiscoverFragment request data");
        // When offline, the error view is shown and no request runs, so the adapter keeps whatever
        // it held. The error view's retry comes back in through onRetry.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            loadViewHelper.showError();
        } else {
            if (isFirst)
                loadViewHelper.showLoading("正在加载中");
            APIHelper.getInstance().requestVideoDotInfo(new DefaultCallback<VideoDotInfo>() {
                @Override
                public void onSuccess2(VideoDotInfo videoDotInfo) {
                    super.onSuccess2(videoDotInfo);
                    // A null result clears the count with an empty string, just as a failure does.
                    // In both cases the chain goes on, so a failed count request does not stop the
                    // games or the topics from loading.
                    if (videoDotInfo != null) {
                        adapter.setVideoCount(videoDotInfo.getVideoPassNum());
                    } else {
                        adapter.setVideoCount("");
                    }
                    loadHotGames();

                }

                @Override
                public void onFailure2(String code, String msg) {
                    adapter.setVideoCount("");
                    loadHotGames();
                }
            });
        }
    }

    private void loadHotGames() {
        // When the game center is enabled, the adapter gets true with the list on success or with
        // null on failure. When it is disabled, the adapter gets null and false without any
        // request being made.
        if (GameCenterConfigUtil.getInstance().isGameCenterEnabled()) {
            APIHelper.getInstance().requestHotMobileGames(getContext(), 0, 4, new DefaultListCallback<HotMobileGameBean>(getHandler()) {
                @Override
                public void onSuccess(List<HotMobileGameBean> hotMobileGameBeans) {
                    adapter.setHotGames(hotMobileGameBeans, true);
                    loadTopics();
                }

                @Override
                public void onFailure(String code, String msg) {
                    adapter.setHotGames(null, true);
                    loadTopics();
                }
            });
        } else {
            adapter.setHotGames(null, false);
            loadTopics();
        }
    }

    private void loadTopics() {
        // onComplete hides the helper's state views, which ends the loading view shown by a first
        // request.
        APIHelper.getInstance().requestFishPubTopics(new DefaultListCallback<FishPubTopicBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
                loadViewHelper.hideAll();
            }

            @Override
            public void onSuccess(List<FishPubTopicBean> fishPubTopicBeen) {
                super.onSuccess(fishPubTopicBeen);
                if (fishPubTopicBeen != null && fishPubTopicBeen.size() > 0) {
                    setFooterVisible(true);
                    // Picks a display type for each topic. A non-empty video URL gives 4 whatever
                    // the covers are. Otherwise, a null or empty cover list gives 1, one or two
                    // covers give 2, and three or more give 3. For example, no video with 2 covers
                    // gives 2, and a video with 5 covers gives 4.
                    for (int i = 0; i < fishPubTopicBeen.size(); i++) {
                        FishPubTopicBean bean = fishPubTopicBeen.get(i);
                        List<String> pic_url = bean.getCover();
                        if (!TextUtils.isEmpty(bean.getVideoUrl())) {
                            bean.setShowType(4);
                        } else if (pic_url == null || pic_url.size() == 0) {
                            bean.setShowType(1);
                        } else if (pic_url.size() < 3) {
                            bean.setShowType(2);
                        } else {
                            bean.setShowType(3);
                        }
                    }
                    adapter.setTopics(fishPubTopicBeen);
                } else {
                    // A null or empty topic list is handled like a failure: the footer is removed
                    // and the adapter gets null topics.
                    setFooterVisible(false);
                    adapter.setTopics((List<FishPubTopicBean>) null);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                adapter.setTopics((List<FishPubTopicBean>) null);
                setFooterVisible(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRetry() {
        // Restarts the whole chain, showing the loading view again.
        requestVideoInfo(true);
    }

    private void setFooterVisible(boolean show) {
        // The footer is inflated only once, with no parent, and reused after that, so its click
        // listener is attached once.
        if (footerView == null) {
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.topic_listview_bottom, null);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fast-click check guards only the bridge call and the log. The dot below
                    // is sent on every click.
                    if (!UIUtils.isFastClick()) {
                        DYSDKBridgeUtil.clearBridge(getActivity());
                        MasterLog.g("dis_yuba", "openYubaHomePage");
                    }
                    PointManager.getInstance().sendDot("click_discovery_yuba_more|page_discovery");
                }
            });
        }
        // Removing first makes repeated calls harmless. Showing twice still leaves a single
        // footer, and hiding when no footer is attached leaves the list unchanged.
        mListView.removeFooterView(footerView);
        if (show)
            mListView.addFooterView(footerView);
    }

}
