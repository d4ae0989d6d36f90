/*
 * Shows the recommended videos of one home tab as a pull-to-refresh list. A lazy load, pull or
 * retry fetches the category groups, and processCateList picks the mode from their count. Two
 * entries mean single mode: the second entry's videos are paged through getCateVideoList into an
 * outdoor adapter. More entries mean multi mode: the categories are trimmed and shown in a reco
 * adapter once the category and ad flags are both true. The ad request runs alongside, with a
 * position taken from the tab index. onChangeRequested must run before any load, since it creates
 * promptWrapper and registers the listeners.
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
import tv.douyu.control.adapter.HomeRecoVideoAdapter;
import tv.douyu.control.adapter.HomeVideoOutdoorAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.HomeVideoGameBeanCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.PropertyAnalyse;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.HomeTitleBean;
import tv.douyu.model.bean.RecoVideoGameBean;
import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.eventbus.FragmentInditorEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 推荐模式下的视频页面 <p/>
 * <p/>
 * 如果返回的数据只有两个, 则是单分类模式, 取第二个分类分页加载视频. <p/>
 * 如果返回更多数据, 则是多分类模式, 第一个之后的都作为分类显示, 并加上一个全部分类
 */
public class RecoVideoFragment extends ListReloadFragment {

    /**
     * cateMode holds one of these two values; it stays 0 until processCateList runs, so it matches
     * neither before the first response.
     */
    private static int CATE_MODE_SINGLE = 1; //一个分类,就是列表模式
    private static int CATE_MODE_MULTI =  2; //多个分类,每个分类两行内容

    /**
     * Static, so it is shared by every instance; both setUserVisibleHint and the indicator event
     * write it.
     */
    public static boolean visible = false;

    private HomeTitleBean titleBean;

    @InjectView(R.id.main)
    public PullToRefreshListView list;
    protected List<VideoInfoBean> videoList = new ArrayList<>();
    private ListViewPromptMessageWrapper promptWrapper;
    private HomeVideoOutdoorAdapter outdoorAdapter;
    private HomeRecoVideoAdapter recoAdapter;

    /**
     * Set only by a successful ad response and passed to both adapters; it stays null when no ad
     * position applies or the request fails.
     */
    private List<AdvertiseBean> advertiseBeans;

    /**
     * 十五个
     */
    private List<VideoGameBean> topCateBeans = new ArrayList<>();
    /**
     * 全部分类
     */
    private List<VideoGameBean> allCateBeans = new ArrayList<>();
    /**
     * 所有tab内容.最多 16 个 RecoVideoGameBean
     */
    private List<RecoVideoGameBean> recoGameBeans = new ArrayList<>();

    /**
     * Holds the second response entry in single mode; loadVideoPage reads its category id for
     * every page.
     */
    private RecoVideoGameBean currentCateBean;

    /**
     * showRecoAdapter builds the adapter only when both flags are true; requestRecoGames resets
     * both on every reload.
     */
    private boolean cateReady = false;
    private boolean adReady = false;

    private int cateMode;

    /**
     * At most 15 categories go into the top grid; when there are more, a sixteenth "all" entry is
     * appended.
     */
    private final int cateLimit = 15;
    private boolean firstPage = true;
    /**
     * Blocks overlapping page requests: it is set once a request is sent and cleared in the
     * callback's onComplete.
     */
    private boolean loadingVideos;
    private final int videoPageSize = 20;

    private String homeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_outdoor);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // Runs setup right after inflation, so list and promptWrapper exist before onLazyLoad
        // calls loadData.
        onChangeRequested();
    }

    private long startTime; //开始时间
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadData(true);
        // The load-duration reports subtract this start time.
        startTime = System.currentTimeMillis();
    }

    public static RecoVideoFragment newInstance(HomeTitleBean titleBean) {
        RecoVideoFragment fragment = new RecoVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("titleBean", titleBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPageEnd() {
        list.i();
        // Reloads without showing the loading state.
        loadData(false);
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
            visible = true;
        } else {
            visible = false;
        }
    }

    public void onEventMainThread(FragmentInditorEvent event) {
        // Only events of type 3 for index 0 change the shared flag; all others are ignored.
        if (event.getType() == 3 && event.getIndex() == 0) {
            if (!event.isVisible()) {
                RecoVideoFragment.visible = false;
            } else {
                visible = true;
            }
        }
    }



    private void disablePullToRefresh() {
        list.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadData(false);
    }

    /**
     * show loading status or not
     */
    private void loadData(boolean initLoad) {
        // True for the first lazy load and the prompt's retry click, which show the loading state
        // first.
        if (initLoad) {
            promptWrapper.showLoadingState();
        }
        // When offline, a toast and the empty state appear and no request is sent.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            promptWrapper.showEmptyState();
            list.h();
        } else {
            requestRecoGames();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadData(false);
    }

    protected void onChangeRequested() {
        // Pull stays disabled until a response arrives; the success paths switch it to
        // PULL_FROM_START.
        disablePullToRefresh();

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
                //1 如果是单分类,就需要支持分页
                if (!Config.getInstance(getActivity()).isAutoListLoading()) {
                    return;
                }
                // Pages load only in single mode, and only once at least 16 videos are listed. A
                // full first page of 20 qualifies, but a first page of 12 never loads more.
                if (cateMode == CATE_MODE_SINGLE && videoList.size() >= 16) {
                    loadVideoPage();
                }
                //2 如果是多分类,本身就是加载了所有的
            }
        });
    }

    /**
     * 只有在单个分类的模式下才会进行分页加载
     */
    private void loadVideoPage() {
        if (loadingVideos) {
            return;
        }
        // The first page starts at offset 0 and also starts the ad request. Later pages use the
        // current list size as the offset, for example 40 after two full pages.
        if (firstPage) {
            loadAdvertise();
            APIHelper.getInstance().getCateVideoList(getContext(), 0, videoPageSize, currentCateBean.getCate_id(), createVideoCallback());
        }else{
            APIHelper.getInstance().getCateVideoList(getContext(), videoList.size(), videoPageSize, currentCateBean.getCate_id(), createVideoCallback());
        }

        loadingVideos = true;
    }

    /**
     * 请求推荐等信息
     */
    private void requestRecoGames() {
        // Kept so the duration reports can tag the home tab.
        homeId =  titleBean.identification;
        cateReady = false;
        adReady = false;
        APIHelper.getInstance().getHomeRecoVideoGames(getContext(), new HomeVideoGameBeanCallback(getHandler()) {
            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                // Failure disables pull, so the empty state's retry is the only way to reload.
                cateReady = false;
                list.h();
                list.setMode(PullToRefreshBase.Mode.DISABLED);
                promptWrapper.showEmptyState();
            }

            @Override
            public void onSuccess(List<RecoVideoGameBean> gameBean) {
                super.onSuccess(gameBean);
                // The whole response replaces the previous list; processCateList then trims it.
                recoGameBeans = gameBean;
                processCateList();
            }
        });
    }

    /**
     * 根据当前保存的分类列表的大小,决定如何处理分类, 并且获取对应个广告,最后显示
     */
    private void processCateList() {
        allCateBeans.clear();
        // With fewer than two entries there is nothing to show, and pull from the start stays on
        // for a retry.
        if (recoGameBeans == null || recoGameBeans.size() < 2) {
            list.h();
            list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            promptWrapper.showEmptyMessage("当前分类为空");
            return;
        }
        if (recoGameBeans.size() == 2) {
            //单分类模式
            MasterLog.f("tag", "SINGLE_CATE");
            cateMode = CATE_MODE_SINGLE;
            // Entry 0 is skipped; single mode pages through the second entry only.
            currentCateBean = recoGameBeans.get(1);
            firstPage = true;
            loadVideoPage();
        } else {
            //多分类
            cateMode = CATE_MODE_MULTI;
            // Only entries that carry a game bean are collected, and the first collected bean is
            // then dropped because it is not shown.
            List<VideoGameBean> gameBeans = new ArrayList<>();
            for (RecoVideoGameBean gameBean : recoGameBeans) {
                VideoGameBean vgb = gameBean.getGameBean();
                if (vgb != null) {
                    MasterLog.f("dp", vgb.getCateName() + "---"+"######-->");
                    gameBeans.add(vgb);
                }
            }
            //将全部也添加成一个 item.15 个 cate 在上面显示
            gameBeans.remove(0);//第一个不显示
            this.allCateBeans = gameBeans;
            topCateBeans.clear();

            // With 18 categories after the drop, the first 15 plus a synthetic entry marked total
            // fill the top grid, while allCateBeans keeps all 18. With 15 or fewer, both fields
            // refer to the same list.
            if (gameBeans.size() > cateLimit) {
                for (int i = 0; i < cateLimit; i++) {
                    topCateBeans.add(gameBeans.get(i));
                }

                VideoGameBean limitTotal = new VideoGameBean();
                limitTotal.setCateName("全部分类");
                limitTotal.setTotal(true);

                topCateBeans.add(limitTotal);
            } else {
                topCateBeans = gameBeans;
            }
            // Keeps at most 16 entries, entry 0 plus 15 categories, as a subList view over the
            // response.
            if (recoGameBeans.size() > cateLimit + 1) {
                this.recoGameBeans = recoGameBeans.subList(0, cateLimit + 1);
                //删除多余的分类
            }
            // Groups with fewer than two videos are removed, three are cut to two, and more than
            // four are cut to four, so each group shows two or four videos; for example, 7 becomes
            // 4.
            for (Iterator<RecoVideoGameBean> it = recoGameBeans.iterator(); it.hasNext();) {
                RecoVideoGameBean gameBean =  it.next();
                List<VideoInfoBean> videoList = gameBean.getVideoList();
                if (videoList == null || videoList.size() < 2) {
                    it.remove();
                } else {
                    if (videoList.size() == 3) {
                        videoList.remove(2);
                        gameBean.setVideoList(videoList);
                    } else if (videoList.size() > 4) {
                        gameBean.setVideoList(videoList.subList(0, 4));
                    }
                }
            }
            //广告
            loadAdvertise();
            cateReady = true;
            showRecoAdapter();
        }
    }

    private void showRecoAdapter() {

        // Posting defers the check. When loadAdvertise sets adReady synchronously, cateReady,
        // which is set just after that call returns, is already true by the time the runnable
        // runs.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (adReady && cateReady) {
                    list.h();
                    list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    // Built afresh on each reload from the trimmed lists and the current ads,
                    // which may be null.
                    recoAdapter = new HomeRecoVideoAdapter(advertiseBeans, topCateBeans, recoGameBeans,getActivity());
                    recoAdapter.setPageSource(titleBean.title);
                    recoAdapter.setAllGameList(allCateBeans);
                    list.getRefreshableView().setAdapter(recoAdapter);

                    // Reports the time from the lazy load to the first display of categories.
                    PropertyAnalyse.newBuilder().with(RecoVideoFragment.this).action("load_page_duration|page_home").put("home_id", homeId).put("dur", String.valueOf(System.currentTimeMillis() - startTime)).build().send();
                }
            }
        });

    }

    private void showOutdoorAdapter() {
        // Wraps the shared videoList, so later pages need only notifyDataSetChanged.
        outdoorAdapter = new HomeVideoOutdoorAdapter(advertiseBeans, videoList,getActivity());
        outdoorAdapter.setHeaderTag(titleBean.title);
        list.setAdapter(outdoorAdapter);
    }

    private String getAdPosition() {
        // Tab indexes 0, 1 and 2 map to the game, entertainment and outdoor positions; any other
        // index gets null and no ad request.
        if (titleBean.index == 0) {
            return AdvertiseBean.Position.Home_Game.getValue();
        } else if (titleBean.index == 1) {
            return AdvertiseBean.Position.Home_Entertainment.getValue();
        } else if(titleBean.index == 2) {
            return AdvertiseBean.Position.Home_OutDoor.getValue();
        }else {
            return null;
        }
    }

    /**
     * load advertise for the current position
     */
    private void loadAdvertise() {
        String position = getAdPosition();
        //如果是空
        if (TextUtils.isEmpty(position)) {
            // In single mode nothing waits on adReady, and the outdoor adapter is built without
            // ads.
            if (cateMode == CATE_MODE_MULTI) {
                adReady = true;
                showRecoAdapter();
            }
        } else {
            AdvertiseManager.getInstance((Context) getActivity()).requestAdvertise(getActivity(), new String[]{position}, "0", new AdvertiseManager.AdUICallBack() {
                @Override
                public void updateSuccess(List<AdvertiseBean> data) {
                    advertiseBeans = data;
                    if (cateMode == CATE_MODE_MULTI) {
                        adReady = true;
                        showRecoAdapter();
                    } else {
                        // In single mode, ads that arrive after the adapter exists are pushed into
                        // it; ads that arrive earlier are read from advertiseBeans when
                        // showOutdoorAdapter creates it.
                        if (outdoorAdapter != null) {
                            outdoorAdapter.setAdvertises(advertiseBeans);
                        }
                    }

                    AdvertiseManager.getInstance((Context) getActivity()).processAdvertises(getActivity(), data, "0");

                }

                @Override
                public void updateFail(String code, String msg) {
                    // A failure still marks the ads as ready, so the categories show without them.
                    if (cateMode == CATE_MODE_MULTI) {
                        adReady = true;
                        showRecoAdapter();
                    }
                }
            });
        }

    }


    private DefaultListCallback createVideoCallback() {
        return new DefaultListCallback<VideoInfoBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Clears the guard so that the next last-item event can request another page.
                loadingVideos = false;
            }

            @Override
            public void onSuccess(List<VideoInfoBean> listResponse) {
                super.onSuccess(listResponse);
                //处理数据
                if (firstPage) videoList.clear();
                Util.appendAll(listResponse, videoList);

                // When nothing has been listed, the no-data message is shown instead of an
                // adapter.
                if (videoList.size() < 1) {
                    firstPage = false;
                    promptWrapper.showEmptyMessage(getString(R.string.no_data_video));
                } else {
                    // The adapter is created once, on the first non-empty page; later pages only
                    // notify it, since it wraps videoList.
                    if (firstPage) {
                        //第一次显示
                        showOutdoorAdapter();
                        firstPage = false;
                    } else {
                        outdoorAdapter.notifyDataSetChanged();
                    }
                }
                list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                list.h();

                PropertyAnalyse.newBuilder().with(RecoVideoFragment.this).action("load_page_duration|page_home")
                        .put("home_id", homeId)
                        .put("dur", String.valueOf(System.currentTimeMillis() - startTime)).build().send();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Failure also clears firstPage and disables pull, leaving the empty state's retry
                // to reload.
                firstPage = false;
                list.h();
                list.setMode(PullToRefreshBase.Mode.DISABLED);
                promptWrapper.showEmptyState();
            }
        };
    }

}
