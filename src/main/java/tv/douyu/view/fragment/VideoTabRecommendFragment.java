/*
 * Builds the video tab's recommendation list by running a chain of requests: ads, sliders, hot
 * videos, second-level type groups, columnists, then authors. Each step starts the next one from
 * both its success and its failure callback. Each step hands its result, or null when there is
 * nothing, to the single VideoTabRecommendAdapter that the list view shows. Lazy load, retry,
 * pull-down refresh and onPageEnd all enter through loadData, whose loading flag keeps a second
 * chain from starting. onChangeRequested must run first to create the adapter and the group map.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.VideoTabRecommendAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.CustomCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.ColumnistBean;
import tv.douyu.model.bean.SecondTypeVideoBean;
import tv.douyu.model.bean.SecondTypeVideoChildBean;
import tv.douyu.model.bean.SoaringBean;
import tv.douyu.model.bean.TabRecommendVideoBean;
import tv.douyu.model.bean.TabRecommendVideoItemBean;
import tv.douyu.model.bean.VideoAuthorBean;
import tv.douyu.model.bean.VideoAuthorItemBean;
import tv.douyu.model.bean.VideoSliderBean;
import tv.douyu.view.helper.LoadViewHelper;

/**
 * Implements OnErrorClick so LoadViewHelper can call onRetry when its error view is tapped.
 */
public class VideoTabRecommendFragment extends ListReloadFragment implements LoadViewHelper.OnErrorClick {

    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    public static String gotoMoreAction = "tv.douyu.goto_more";

    /**
     * 分组数据
     */
    private Map<String, ArrayList<TabRecommendVideoItemBean>> videoGroups;
    @InjectView (R.id.lv_video_recommend_live)
    PullToRefreshListView mPullRefreshListView;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.load_layout)
    RelativeLayout loadLayout;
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

    /**
     * Null until onChangeRequested runs. Each load step fills one section of it.
     */
    protected VideoTabRecommendAdapter adapter = null;
    private ListView listView;

    private LoadViewHelper loadViewHelper;
    /**
     * True from the start of a chain in loadData until the authors request starts in loadAuthors,
     * so retries and refreshes do not launch a parallel chain.
     */
    private boolean loading;
    private long lastSoaringTime = 0l; // 上次成功加载飙升视频的时间
    /**
     * Read and then incremented by getPageName on every hot-video request.
     */
    private int pageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return createView(inflater, container, null, R.layout.fragment_video_tab_recommend);
    }

    @Override protected void onViewInflated() {
        super.onViewInflated();

        // The helper drives the loading, empty and error layouts using the views the injector
        // bound, so this must run after inflation.
        loadViewHelper = new LoadViewHelper(getActivity(), loadLayout, imageViewLoading, textViewMessage, emptyLayout, emptyIcon, buttonEmpty, errorLayout, buttonError, buttonMore);
        loadViewHelper.setOnErrorClick(this);
        // Creates the adapter and group map before any load can reach the callbacks that write
        // into them.
        onChangeRequested();
    }

    @Override protected void onLazyLoad() {
        super.onLazyLoad();

        // Passes true so the loading overlay is shown for the first load.
        loadData(true);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private void setPullFromStart() {
        // Only pulling from the top is enabled, so onPullUpToRefresh does nothing beyond its super
        // call.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Passes false, so loadData skips showLoading.
        loadData(false);
    }

    @Override public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);

    }

    private void clearVideoGroups() {
        // Emptied before each hot-video result is applied, so the map never keeps the previous
        // load's group.
        videoGroups.clear();
    }

    protected void onChangeRequested() {
        // Replaces any earlier map and adapter, and attaches the new adapter to the inner ListView
        // of the pull-to-refresh view.
        videoGroups = new HashMap<String, ArrayList<TabRecommendVideoItemBean>>();

        adapter = new VideoTabRecommendAdapter(getActivity(), this);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        // Routes pull gestures back to this fragment's onPullDownToRefresh.
        mPullRefreshListView.setOnRefreshListener(this);
        setPullFromStart();
    }

    /**
     * 有网络时加载数据，无网络时提示网络断开
     */
    protected void loadData(boolean isNeedShowLoading) {
        // When offline, no request is made and the loading flag is left unchanged, so a later call
        // can still start a chain.
        if (!SoraApplication.getInstance().isNetworkConnected()){
            ToastUtils.showToast(R.string.network_disconnect);
            mPullRefreshListView.h();
        }else if(!loading) {
            if (isNeedShowLoading){
                loadViewHelper.showLoading("正在加载中");
            }
            loadAdvertise();

            // Set after the chain is started. It is cleared only in loadAuthors' onStart.
            loading = true;
        }
    }

    @Override public void onRetry() {

        // A retry from the error view reloads with the loading overlay shown.
        loadData(true);
    }

    /**
     * 加载广告数据
     */
    private void loadAdvertise() {
        // Requests the two recommend ad positions in a single call. The same "0" argument is
        // passed to recordAds below.
        AdvertiseManager.getInstance((Context) getActivity()).requestAds(getActivity(), new String[]{AdvertiseBean.Position.VideoCommendAd1.getValue(), AdvertiseBean.Position.VideoCommendAd2.getValue()}, "0",
                new AdvertiseManager.AdUICallBack() {
                    @Override public void updateSuccess(List<AdvertiseBean> list) {
                        // Both a null and an empty result become setAds(null), so the adapter sees
                        // a single "no ads" value.
                        if (list == null || list.isEmpty()) {
                            adapter.setAds(null);
                        } else {
                            adapter.setAds(list);
                        }
                        // Records the list exactly as received, whether or not it was empty.
                        AdvertiseManager.getInstance((Context) getActivity()).recordAds(getActivity(),  list, "0");
                        loadSlider();
                    }

                    @Override public void updateFail(String errorCode, String msg) {
                        // On failure setAds is not called, so the adapter keeps whatever ads it
                        // already had, and the chain continues.
                        loadSlider();
                    }
                });
    }

    private void loadSlider() {
        APIHelper.getInstance().requestVideoSliders(new DefaultListCallback<VideoSliderBean>() {
            @Override public void onSuccess(List<VideoSliderBean> videoBanners) {

                // A null or empty result is passed as null, just as with ads.
                if (videoBanners == null || videoBanners.size() <= 0) {
                    adapter.setSliders(null);
                } else {
                    adapter.setSliders(videoBanners);
                }
                loadRecommendVideos();
            }

            // Failure leaves the adapter's sliders untouched and moves on to the hot videos.
            @Override public void onFailure(String code, String msg) {
                loadRecommendVideos();
            }
        });
    }

    /**
     * 加载 热门视频
     */
    private void loadRecommendVideos() {

        // getPageName advances the index on every call, so the first request sends 0, the next 1,
        // and a pull-down refresh also moves it on.
        APIHelper.getInstance().requestRecommendVideos(getPageName() ,new CustomCallback<TabRecommendVideoBean>() {
            @Override public void onSuccess2(TabRecommendVideoBean data) {
                 // The clear happens before the size check, so a too-short result still drops the
                 // previous group from the map.
                 clearVideoGroups();
                    ArrayList<TabRecommendVideoItemBean> list = data.data;

                    // Fewer than two items counts as no section: a one-item list sets the video
                    // map to null.
                    if (list == null || list.isEmpty() || list.size() < 2) {
                       adapter.setVideoMap(null);

                    } else {
                        videoGroups.put("热门视频", list);
                        adapter.setVideoMap(videoGroups);
                        // Show events are reported only when the section is actually set.
                        reportRecommendShow(list);
                    }

                loadSecondTypeVideos();
            }

            @Override public void onFailure2(String errorCode, String errorMsg) {

                // A failure keeps the adapter's current video map and continues to the
                // second-level types.
                loadSecondTypeVideos();
            }
        });

    }

    /**
     * 加载 飙升榜
     */
    private void loadSoaringVideos() {
        if (System.currentTimeMillis() - lastSoaringTime <= 1000 * 60 * 60) {
            loadSecondTypeVideos();
        } else {
            APIHelper.getInstance().requestSoaringVideos(3, 0, 2, new DefaultListCallback<SoaringBean>() {
                @Override public void onSuccess(List<SoaringBean> list) {
                    super.onSuccess(list);

                    if (list == null || list.isEmpty() || list.size() < 3) {
                        adapter.setVideos(null);
                    } else {
                        adapter.setVideos(convertSoaringBeans(list));
                        lastSoaringTime = System.currentTimeMillis();
                    }

                    loadSecondTypeVideos();
                }

                @Override public void onFailure(String errorCode, String errorMsg) {

                    loadSecondTypeVideos();
                }
            });
        }
    }

    /**
     * 上报热门视频展示
     */
    private void reportRecommendShow(List<TabRecommendVideoItemBean> data){
        for (int i = 0;i<data.size();i++){
            TabRecommendVideoItemBean bean = data.get(i);
            Map<String, String> maps = new HashMap<>();
            // Positions are 1-based: i = 0 gives "1", because i+1 is added before the string
            // concatenation.
            maps.put("pos", i+1 + "");
            maps.put("vid", bean.getHasId());
            maps.put("tid", bean.getCid2());
            maps.put("rpos", bean.getRankPos());
            maps.put("rt", bean.getRankType());
            maps.put("sub_rt", bean.getRecomType());
            // One event per item, so a six-item list sends six events.
            PointManager.getInstance().sendDotWithRid("show_recommend_recom_hot_video|page_video", DotUtil.mapToJson(maps));
        }

    }
    /**
     * 加载二级标签
     */
    private void loadSecondTypeVideos() {
        APIHelper.getInstance().requestSecondTypeVideos(new CustomCallback<SecondTypeVideoBean>() {
            @Override public void onSuccess2(SecondTypeVideoBean data) {

                // Collects only the children that qualify, and becomes the adapter's new
                // second-level list.
                ArrayList<SecondTypeVideoChildBean> cacheTypes = new ArrayList<SecondTypeVideoChildBean>();

                ArrayList<SecondTypeVideoChildBean> list = data.data;

                if (list == null || list.isEmpty()) {
                    adapter.setSecondTypes((ArrayList) null);

                } else {

                   for (SecondTypeVideoChildBean child : list) {

                           ArrayList<TabRecommendVideoItemBean> videos = child.getList();
                           // Children with fewer than two videos are dropped. For example,
                           // children with 0, 1 and 4 videos leave only the last. If all of them
                           // are dropped, the adapter gets an empty list rather than null.
                           if (videos == null || videos.size() < 2) {
                               continue;
                           } else {
                               cacheTypes.add(child);
                           }
                   }

                   adapter.setSecondTypes(cacheTypes);

                }

                // Both outcomes move on to columnists, so a failure keeps the adapter's previous
                // second-level types.
                loadColumnists();
            }

            @Override public void onFailure2(String errorCode, String errorMsg) {

                loadColumnists();
            }
        });
    }

    /**
     * 加载专栏
     */
    private void loadColumnists() {
        APIHelper.getInstance().requestColumnists(new DefaultListCallback<ColumnistBean>() {
            @Override public void onComplete() {
                super.onComplete();
            }

            @Override public void onSuccess(List<ColumnistBean> allColumnistBean) {
                super.onSuccess(allColumnistBean);

                // A null or empty result is passed as null, cast to pick the List overload of
                // setColumnists.
                if (allColumnistBean == null || allColumnistBean.isEmpty()) {
                    adapter.setColumnists((List<ColumnistBean>) null);
                } else {
                    adapter.setColumnists(allColumnistBean);
                }

                loadAuthors();
            }

            @Override public void onFailure(String errorCode, String errorMsg) {

                // The chain always reaches loadAuthors, whether columnists succeed or fail.
                loadAuthors();
            }
        });
    }

    /**
     * 加载 热门发布者列表
     */
    private void loadAuthors() {
        APIHelper.getInstance().requestVideoAuthors(new CustomCallback<VideoAuthorBean>() {
            @Override public void onStart() {
                super.onStart();

                // The last request's onStart ends the loading state before its result arrives: it
                // clears the flag, finishes the pull refresh and hides the helper views.
                loading = false;
                mPullRefreshListView.h();
                loadViewHelper.hideAll();
            }

            @Override public void onSuccess2(VideoAuthorBean data) {
                super.onSuccess2(data);

                ArrayList<VideoAuthorItemBean> list = data.data;

                if (list == null || list.isEmpty()) {
                    adapter.setAuthors(null);
                } else {
                    adapter.setAuthors(list);
                }

                // Setting the adapter again makes the list rebuild with every section the chain
                // has set.
                listView.setAdapter(adapter);

                // Columnists are not part of this check, so a page with only columnists still
                // shows the empty message.
                if (!adapter.hasBanner()// 无广告轮播图
                        && !adapter.hasHotVideos() // 无热门视频
                        && !adapter.hasSecondTypes() // 无二级标签数据
                        && !adapter.hasHotAuthors()// 无热门发布者数据
                        ) {

                    loadViewHelper.showMessage("暂无视频，请到其他栏目看看~");
                }
            }

            @Override public void onFailure2(String errorCode, String message) {

                // Even on failure the adapter is attached again, so sections loaded earlier in the
                // chain still show.
                listView.setAdapter(adapter);

            }
        });
    }

    private ArrayList<TabRecommendVideoItemBean> convertSoaringBeans(List<SoaringBean> list) {
        ArrayList<TabRecommendVideoItemBean> data = new ArrayList<TabRecommendVideoItemBean>();
        for (int i = 0; i < 3; i++) {
            TabRecommendVideoItemBean item = new TabRecommendVideoItemBean();
            SoaringBean soaringBean = list.get(i);
            item.updateTime = soaringBean.getUpdateTime();
            item.videoDuration = soaringBean.getVideoDuration();
            item.title = soaringBean.getVideoTitle();
            item.isReplay = String.valueOf(soaringBean.getIsReplay());
            item.contents = soaringBean.getVideoContent();
            item.videoPic = soaringBean.getVideoPic();
            item.hasId = soaringBean.getHashId();
            item.viewNum = soaringBean.getPlayNum();
            item.author = soaringBean.getNickName();
            item.setAuthorUid(soaringBean.getUpId());
            data.add(item);
        }
        return data;
    }

    @Override
    protected void onPageEnd() {
        // Skipped until the views are injected. Otherwise it reloads without the loading overlay.
        if (null != mPullRefreshListView){
            mPullRefreshListView.i();
            loadData(false);
        }
    }

    /**
     * Returns the current index and then increments it: 0 on the first call, 1 on the second.
     */
    public int getPageName(){
        return pageIndex++;
    }
}
