/*
 * Shows a pageable grid of videos for one category tab, opens the tapped video in the video player
 * and sends a click statistic. initViews wires the grid, adapter, retry prompt and listeners.
 * requestVideoList asks for 20 videos from offset videoList.size() behind the isLoading guard. The
 * callback appends each page, refills the adapter and tells the grid whether a full page came
 * back. Pull-up sends nothing itself, so further pages come from the listener registered with
 * setOnLastItemVisibleListener, while onPageEnd restarts from the first page.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.TabVideoChildAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.TabRecommendVideoItemBean;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.vod.DYVodActivity;

public class ChildVideoFragment extends ListReloadFragment {

    private static final String TAG = "ChildVideoFragment";
    private TabVideoChildAdapter videoAdapter;
    /**
     * Videos loaded so far, in load order; its size is the next request's offset. It stays null
     * until initViews creates it.
     */
    protected List<TabRecommendVideoItemBean> videoList = null;
    @InjectView(R.id.gl_room)
    public PullToRefreshGridView mPullRefreshGridView;
    public ListViewPromptMessageWrapper promptWrapper;
    private GridView gridView;
    /**
     * True from a sent request until its onComplete; while it is true, requestVideoList sends
     * nothing.
     */
    private boolean isLoading;
    /**
     * When true, the next sent request clears both videoList and the adapter first.
     */
    private boolean isFirstPage = true;
    private BtViewPagerModel currentCategory;

    private int pageNumber = 1;


    public static ChildVideoFragment newInstance() {
        return new ChildVideoFragment();
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_video_child);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            MasterLog.c("POINT", "LiveFragment is Visiable");
        }

    }

    /**
     * update refresh mode
     */
    private void updateRefreshMode() {
        if (Config.getInstance(getActivity()).isAutoListLoading()) {
            mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
        } else {
            mPullRefreshGridView.setMode(Mode.BOTH);
        }
    }

    /**
     * Does nothing for a null bean; otherwise it starts the video player with the bean's getHasId
     * value and its isVertical flag.
     */
    private void openVideo(TabRecommendVideoItemBean bean) {
        if (bean != null) {
            DYVodActivity.startVod(getActivity(), bean.getHasId(), bean.isVertical());
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only a model flagged fresh reloads here. The flag is cleared so later calls skip it, and
        // the grid is emptied and redrawn before the request. This needs videoList and
        // videoAdapter from initViews.
        if (getViewPagerModel() != null) {
            if (getViewPagerModel().isfresh()) {
                currentCategory = getViewPagerModel();
                currentCategory.setIsfresh(false);
                isFirstPage = true;
                videoList.clear();
                videoAdapter.notifyDataSetChanged();
                requestVideoList(true);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pull-down restarts from the first page; nothing is cleared unless the request is
        // actually sent.
        isFirstPage = true;
        requestVideoList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No request is sent here, unlike in the live list, so further pages are requested only by
        // the end-of-list listener, and only with auto loading on.
        super.onPullUpToRefresh(refreshView);
    }

    @Override
    protected void onViewInflated() {
        // Unlike the live list, no category is set up and no list is cleared here; loading starts
        // from onLazyLoad, onPostCreate, a pull-down, the retry prompt or onPageEnd.
        super.onViewInflated();
        initViews();
    }

    protected void initViews() {

        this.videoList = new ArrayList<TabRecommendVideoItemBean>();
        this.videoAdapter = new TabVideoChildAdapter(getActivity());
        this.videoAdapter.setViewType(3);

        gridView = mPullRefreshGridView.getRefreshableView();

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying also clears videoList at once, before the request is even checked
                // against the network and the guard.
                isFirstPage = true;
                videoList.clear();
                requestVideoList(true);
            }
        }, mPullRefreshGridView.getRefreshableView());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only when offline and hosted by MainActivity does a notification replace opening
                // the video.
                if (!SoraApplication.getInstance().isNetworkConnected() && getActivity() != null && getActivity() instanceof MainActivity) {
                    NiftyNotification.getInstance().show(getActivity(), "网络断开", R.id.notify_live_one_level, null);
                } else {
                    // Reads the bean from the clicked grid's own adapter at the raw click
                    // position.
                    TabVideoChildAdapter videoChildAdapter = (TabVideoChildAdapter) parent.getAdapter();
                    TabRecommendVideoItemBean bean = videoChildAdapter.getBean(position);
                    openVideo(bean);

                    // The "全部" tab and the tag tabs send different event names. Both carry the
                    // top-level title, the 1-based position and the video id, and tag tabs also
                    // add the page id as tid. For example, tapping the third cell sends pos "3".
                    if (TextUtils.equals("全部", currentCategory.getTitle())) {
                        Map<String, String> pointMap = new HashMap<>();
                        pointMap.put("class", currentCategory.getOneLevelTitle());
                        pointMap.put("pos", String.valueOf(position + 1));
                        pointMap.put("vid", bean.getHasId());
                        PointManager.getInstance().sendDotWithRid("click_class_all_video|page_video", DotUtil.mapToJson(pointMap));
                    } else {
                        Map<String, String> pointMap = new HashMap<>();
                        pointMap.put("class", currentCategory.getOneLevelTitle());
                        pointMap.put("pos", String.valueOf(position + 1));
                        pointMap.put("vid", bean.getHasId());
                        pointMap.put("tid", currentCategory.getPageID());
                        PointManager.getInstance().sendDotWithRid("click_class_tag_video|page_video", DotUtil.mapToJson(pointMap));
                    }
                }
            }
        });

        mPullRefreshGridView
                .setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

                    @Override
                    public void a() {
                        // The mode is reapplied so a changed setting takes effect; the next page
                        // is fetched here only with auto loading on.
                        updateRefreshMode();

                        if (Config.getInstance(getActivity())
                                .isAutoListLoading()) {
                            requestVideoList(false);
                        }
                    }
                });

        updateRefreshMode();
        mPullRefreshGridView.setOnRefreshListener(this);
        gridView.setAdapter(videoAdapter);
    }


    /**
     * Works like the live request, with three differences. A first page also empties the adapter.
     * Both endpoints get the model's action. The "全部" endpoint takes the category id, while the
     * category endpoint takes the page id. A null model sends nothing and leaves isLoading false.
     */
    protected void requestVideoList(boolean showEmptyPrompt) {

        if (showEmptyPrompt) {
            promptWrapper.showLoadingState();
        }

        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_live, null);
            mPullRefreshGridView.h();
            promptWrapper.showEmptyState();
        } else if (!isLoading) {

            if (isFirstPage) {
                videoList.clear();
                videoAdapter.clearBeans();
                isFirstPage = false;
            }
            currentCategory = getViewPagerModel();
            if (currentCategory != null) {
                if (TextUtils.equals(currentCategory.getTitle(), "全部")) {
                    APIHelper.getInstance().requestAllVideoList(getActivity(), videoList.size(), 20, currentCategory.getCateId(), currentCategory.getAction(), createListCallback());
                } else {
                    APIHelper.getInstance().requestCategoryVideoList(getActivity(), videoList.size(), 20,
                            currentCategory.getPageID(), currentCategory.getAction(), createListCallback());
                }

                isLoading = true;
            }
        }
    }

    private DefaultListCallback createListCallback() {
        return new DefaultListCallback<TabRecommendVideoItemBean>(this.getHandler()) {

            @Override
            public void onComplete() {
                super.onComplete();
                // Clears the guard so the next request can be sent.
                isLoading = false;
                mPullRefreshGridView.h();
            }

            @Override
            public void onSuccess(List<TabRecommendVideoItemBean> list) {
                super.onSuccess(list);

                // The page is appended, then the adapter is refilled from the whole videoList
                // after the last-page flag is set.
                videoList.addAll(list);

                // A full page of 20 or more means more may follow; a page of 13 marks the grid as
                // on its last page.
                if (list != null && list.size() >= 20) {
                    mPullRefreshGridView.setIsLastPage(false);
                } else {
                    mPullRefreshGridView.setIsLastPage(true);
                }

                videoAdapter.clearBeans();
                videoAdapter.addBeans(videoList);
                videoAdapter.notifyDataSetChanged();

                // Checked on the refilled adapter, so the message shows only when no video is
                // loaded at all.
                if (videoAdapter.getCount() < 1) {
                    promptWrapper.showEmptyMessage(getString(R.string.no_data));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("tag", "msg:" + msg);
                // On failure the videos already loaded stay, and the prompt shows the empty state.
                videoAdapter.notifyDataSetChanged();

                promptWrapper.showEmptyState();
            }
        };
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // On the first lazy show, only the "全部" tab loads, and only while nothing is loaded.
        if (getViewPagerModel() != null) {
            if (TextUtils.equals(getViewPagerModel().getTitle(), "全部") && videoList.isEmpty()) {
                requestVideoList(true);
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Refills the adapter from videoList when the adapter is empty but videos are still held;
        // otherwise it only redraws.
        if (videoAdapter.getCount() == 0 && !videoList.isEmpty()) {
            videoAdapter.addBeans(videoList);
            videoAdapter.notifyDataSetChanged();
        } else {
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the adapter but leaves videoList as it is.
        videoAdapter.clearBeans();
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until the grid is bound. Otherwise it calls i on the grid and requests from the
     * first page without showing the loading state.
     */
    @Override
    protected void onPageEnd() {
        if (mPullRefreshGridView != null) {
            mPullRefreshGridView.i();
            isFirstPage = true;
            requestVideoList(false);
        }
    }
}
