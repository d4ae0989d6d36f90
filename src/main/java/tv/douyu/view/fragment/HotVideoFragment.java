/*
 * Shows a tabbed pager of video categories, with a fixed recommend tab always placed first. After
 * the view is inflated it builds the load/empty/error helper, registers a broadcast receiver for
 * jumps to a category, and then requests the tab list. On success or failure, setupTabs creates
 * one child fragment per tab, fills the pager and strip, and can preselect the category passed to
 * newInstance. The receiver and the tab-click handlers both rely on videoTabs holding the tabs in
 * the same order as the pager pages.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.VideoTabBean;
import tv.douyu.model.event.RecoVideoEvent;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.LiveOneLevelViewPage;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class HotVideoFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {
    private static final String TAG = "HotVideoFragment";
    /**
     * Default to empty and are replaced in onPostCreate from the arguments set by newInstance.
     * Either can become null if its key is missing.
     */
    String cateId = "";
    String tagId = "";
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpagerStrip;
    @InjectView(R.id.load_layout)
    RelativeLayout loadLayout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.empty_icon)
    ImageView emptyIcon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    /**
     * Position where insertHomeTab puts the recommend tab, ahead of all server-supplied tabs.
     */
    public static final int HOME_INDEX = 0;
    private LoadViewHelper loadHelper;
    /**
     * Kept after setupTabs so MoreTypeReceiver can map a category id to a page position.
     */
    private List<VideoTabBean> videoTabs;
    private List<Fragment> fragments;
    MoreTypeReceiver moreTypeReceiver;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.error_layout)
    RelativeLayout errorLayout;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = createView(inflater, container, null, R.layout.fragment_hot_video);
        return root;
    }

    /**
     * The two bundle keys must match the ones read in onPostCreate. An empty cateId means no tab
     * is preselected.
     */
    public static HotVideoFragment newInstance(String cateId, String tagId) {
        Bundle bundle = new Bundle();
        MasterLog.g(TAG, "cateId=" + cateId + " , tagId=" + tagId);
        bundle.putString("reco_video_cate_id", cateId);
        bundle.putString("reco_video_tag_id", tagId);
        HotVideoFragment result = new HotVideoFragment();
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getArguments() != null) {
            cateId = getArguments().getString("reco_video_cate_id");
            tagId = getArguments().getString("reco_video_tag_id");
        }
    }


    @Override
    protected void onViewInflated() {
        // The order matters: loadHelper must exist before loadTabs, because loadTabs calls
        // showError or showLoading on it. The injected views must already be bound before they are
        // passed to LoadViewHelper.
        super.onViewInflated();
        // 初始化加载帮助类
        loadHelper = new LoadViewHelper(getActivity(), loadLayout, imageViewLoading, textViewMessage, emptyLayout, emptyIcon, buttonEmpty, errorLayout, buttonError, buttonMore);
        loadHelper.setOnErrorClick(this);
        initViews();
        loadTabs();
    }


    /**
     * The receiver is registered on the activity and unregistered when the view is destroyed.
     */
    private void initViews() {
        // Listens for the action broadcast by VideoTabRecommendFragment. onDestroyView unregisters
        // it and clears the field so it is not unregistered twice.
        IntentFilter filter = new IntentFilter();
        filter.addAction(VideoTabRecommendFragment.gotoMoreAction);
        moreTypeReceiver = new MoreTypeReceiver();
        getActivity().registerReceiver(moreTypeReceiver, filter);
        viewpagerStrip.setTextSize(DisPlayUtil.dip2px(getActivity(), 14.0F));

    }

    /**
     * 加载Tabs
     */
    private void loadTabs() {
        // When offline, no request is sent and only the error state is shown. onRetry calls this
        // method again.
        if (!SoraApplication.getInstance().isNetworkConnected()) {//判断网络是否连接
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_video_main, null);
            loadHelper.showError();
        } else {
            loadHelper.showLoading("正在加载中");
            APIHelper.getInstance().requestVideoTabs(createTabCallback());
        }

    }


    private DefaultListCallback createTabCallback() {
        // The request tag from getRequestTag is passed to the callback base class.
        return new DefaultListCallback<VideoTabBean>(getRequestTag()) {
            @Override
            public void onComplete() {
                super.onComplete();
                try {
                    // Hides the loading views one second after the request completes, on either
                    // path. A Handler built on a thread without a Looper throws, and the empty
                    // catch swallows that.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadHelper.hideAll();
                        }
                    }, 1000L);
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(List<VideoTabBean> datas) {
                super.onSuccess(datas);
                insertHomeTab(datas);
                setupTabs(datas);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure the pager is still built, with only the recommend tab, so the
                // fragment is never left without pages.
                List<VideoTabBean> datas = new ArrayList<>();
                insertHomeTab(datas);
                setupTabs(datas);
                MasterLog.g("tag", "msg:" + msg);
            }
        };
    }

    private void setupTabs(final List<VideoTabBean> tabs) {
        // With more than three tabs, including the recommend tab, the strip gets 12dp side padding
        // and a 40dp bottom-aligned height.
        if (tabs != null) {
            this.videoTabs = tabs;
            //超过3个时动态布局
            if (tabs.size() > 3) {
                //动态设置padding
                viewpagerStrip.setTabPaddingLeftRight(DisPlayUtil.dip2px(getActivity(), 12.0F));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) Util.dip2px(getActivity(), 40.0F));
                params.gravity = Gravity.BOTTOM;
                viewpagerStrip.setLayoutParams(params);
            }
            List<String> demo = new ArrayList<String>();
            this.fragments = new ArrayList<>();
            for (VideoTabBean model : tabs) {
                try {
                    demo.add(model.getCateName());
                    // Each tab names its own fragment class, which is created by reflection and so
                    // needs a no-argument constructor. A tab whose fragment cannot be created is
                    // logged and skipped.
                    SoraFragment fragment = (SoraFragment) model.getCurrentFragment().newInstance();
                    Bundle bundle = new Bundle();
                    // The child reads its category id, display name and the whole tab bean from
                    // these argument keys.
                    bundle.putString("cateId", model.getCateId());
                    bundle.putString("name", model.getCateName());
                    bundle.putSerializable("model", model);
                    fragment.setArguments(bundle);
                    this.fragments.add(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(), this.fragments);
            adapter.setTitles(Util.listToArray(demo));
            this.viewPager.setAdapter(adapter);
            this.viewpagerStrip.setViewPager(this.viewPager);
            // Routes tab changes to pageSelectorListener, which starts loading on an empty
            // one-level page.
            viewpagerStrip.setOnTabChangeListner(new PagerSlidingTabStrip.OnTabChanged() {
                @Override
                public void onTabChanged(int position) {
                    pageSelectorListener.onPageSelected(position);
                }
            });
            viewpagerStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
                @Override
                public void onTabClick(int position) {
                    Map<String, String> map = new HashMap<>();
                    // position indexes the same tabs list the pages were built from, including the
                    // recommend tab at 0. The tab name is sent as the "class" value of the click
                    // event.
                    VideoTabBean tabBean = tabs.get(position);
                    map.put("class", tabBean.getCateName());
                    PointManager.getInstance().sendDotWithRid("click_class|page_video", DotUtil.mapToJson(map));
                }

                @Override
                public void onTabLongClick(int position) {

                }
            });


            if (cateId != null && !cateId.isEmpty()) {
                // Delayed 200ms so the selection runs after the adapter and strip have been
                // attached.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fallback 1 selects the first server tab when no tab matches. For
                        // example, with tabs [推荐, id "3", id "7"], cateId "7" gives 2 and cateId
                        // "9" gives 1.
                        int index = 1;
                        if (!TextUtils.isEmpty(cateId) && viewPager.getAdapter().getCount() > 0) {
                            for (int i = 0; i < tabs.size(); i++) {
                                String id = tabs.get(i).getCateId();
                                if (cateId.equals(id)) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                        viewPager.setCurrentItem(index);
                        if (tagId != null && !tagId.isEmpty()) {
                            // The tag is posted only after the page is selected, so the target
                            // category page gets it once it is showing.
                            EventBus.getDefault().post(new RecoVideoEvent(cateId, tagId));
                        }
                    }
                }, 200L);
            }

        }
    }

    /**
     * 页签选中Listener
     */
    private LiveOneLevelViewPage.OnPageSelectorListener pageSelectorListener = new LiveOneLevelViewPage.OnPageSelectorListener() {

        @Override
        public void onPageSelected(int index) {
            // Gets the fragment for that page from the adapter. Only VideoOneLevelFragment pages
            // with a non-null but empty model list are asked to load.
            Object item = viewPager.getAdapter().instantiateItem(viewPager, index);
            if (item instanceof VideoOneLevelFragment) {
                VideoOneLevelFragment fragment = (VideoOneLevelFragment) item;
                if (fragment.models != null && fragment.models.size() == 0) {//没有数据的话就加载数据
                    fragment.onPageEnd();
                }
            }
        }

    };

    @Override
    public void onRetry() {
        loadTabs();//重新获取分类数据
    }

    /**
     * Mutates the list it is given, shifting every server tab one position to the right. Callers
     * must pass a modifiable list.
     */
    private void insertHomeTab(List<VideoTabBean> datas) {
        VideoTabBean homeTab = new VideoTabBean();
        homeTab.setCateName("推荐");
        homeTab.setCurrentFragment(VideoHomeFragment.class);
        datas.add(HOME_INDEX, homeTab);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends the page-show event only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            PointManager.getInstance().sendDot("show_page_video|page_video");
        }
    }

    @Override
    protected String getDotPageId() {
        return "page_video";
    }

    @Override
    public void onDestroyView() {
        // The getActivity check avoids unregistering when the fragment is no longer attached.
        if (moreTypeReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(moreTypeReceiver);
            moreTypeReceiver = null;
        }
        super.onDestroyView();
    }


    private class MoreTypeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every tab whose cateId equals the extra is selected, so with duplicate ids the last
            // match wins. Nothing happens before the tabs have loaded.
            String cateId = intent.getStringExtra("cateId");
            if (videoTabs != null) {
                for (int i = 0, len2 = videoTabs.size(); i < len2; ++i) {
                    if (TextUtils.equals(videoTabs.get(i).cateId, cateId)) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        }
    }
}
