/*
 * Hosts the follow screen as a two-page ViewPager with a tab strip: page 0 is the followed-rooms
 * fragment and page 1 is the followed-posts feed. initViews builds the pages and adapter lazily,
 * from onLazyLoad. After that, EventBus events drive the screen: a refresh event reloads the feed
 * while it is showing, and a subscribe event moves from page 0 to page 1. Unread-count and logout
 * events go through resetTab. Each time the fragment becomes visible, it updates the follow page's
 * login state and calls the bridge through DYSDKBridgeUtil.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.yuba.sdk.followdynamics.FollowFragment;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.HomeFollowPagerAdapter;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.nf.fragment.FollowFragment2;
import tv.douyu.view.activity.MyFollowActivity;
import tv.douyu.view.eventbus.DynamicCountEvent;
import tv.douyu.view.eventbus.FllowRefreshEvent;
import tv.douyu.view.eventbus.IntentToSubScribeEvent;
import tv.douyu.view.eventbus.LogoutMsgEvent;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class HomeFollowFragment extends BaseLazyFragment {
    /**
     * These tab indexes match the order in which initViews adds the pages.
     */
    public static final int TAB_FOLLOW = 0;
    public static final int TAB_TREND = 1;
    public static final int TAB_EXTRA = 2;
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpagerStrip;
    @InjectView(R.id.follow_vp)
    ViewPager mViewPager;
    HomeFollowPagerAdapter pagerAdapter;
    /**
     * The tab of the last reselect on the strip; onTabReselected compares against it before
     * updating it.
     */
    private int currentTab;
    private FollowFragment2 followFragment;
    private FollowFragment   dynamicFragment;
    @InjectView(R.id.fl_title_bar)
    FrameLayout              flTitleBar;
    private List<Fragment> fragmentList = null;

    public static HomeFollowFragment newInstance() {
        return new HomeFollowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_home_follow);
    }

    @Override
    protected void onLazyLoad() {
        initViews();
        MasterLog.g("dev-", "\n调用鱼吧接口请求刷新动态未读消息数: ");
        DYSDKBridgeUtil.onBridgeIdle();
    }

    private void openFollowSettings() {
        // The click is logged first. Only users with a nickname reach MyFollowActivity; others get
        // the login dialog tagged with the same event id.
        PointManager.getInstance().sendDot("click_follow_setting|page_follow");
        if (UserInfoManger.getInstance().hasNickname()) {
            getActivity().startActivity(new Intent(getContext(), MyFollowActivity.class));
        } else {
            showLoginDialog("click_follow_setting");
        }
    }

    private void showLoginDialog(String dotId){
        LoginDialogManager.getInstance().startLoginWithFac(getActivity(), getActivity().getClass()
                .getName(), dotId);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            PointManager.getInstance().sendDot("show_page_follow|page_follow");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered in onActivityCreated and unregistered in onDestroy, so the onEventMainThread
        // handlers only run between those two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(FllowRefreshEvent event) {
        int current = mViewPager.getCurrentItem();
        // Page index 1 is TAB_TREND, the followed posts.
        if (current == 1) {
            reloadDynamic();
        }
    }

    public void onEventMainThread(DynamicCountEvent event) {
        final int count = event.getCount();
        resetTab(count);
    }

    public void onEventMainThread(IntentToSubScribeEvent event) {
        // Switches only when the follow page is showing; on the feed page the event is ignored.
        if (mViewPager.getCurrentItem() == 0) {
            mViewPager.setCurrentItem(1);
        }
    }

    public void onEventMainThread(LogoutMsgEvent event) {
        // On logout, the tab is reset with a zero count and the bridge is stopped.
        resetTab(0);
        DYSDKBridgeUtil.stopBridge();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // followFragment is only assigned in initViews, so this relies on onLazyLoad having run
        // before the first onVisible.
        followFragment.updateLoginState();

        MasterLog.g("dev-", "\n调用鱼吧接口请求刷新动态未读消息数: ");
        DYSDKBridgeUtil.onBridgeIdle();
    }

    private void initViews() {
        // Adding followFragment before dynamicFragment fixes them at pages 0 and 1, which the
        // event handlers and tab listeners rely on.
        fragmentList = new ArrayList<Fragment>();
        followFragment = new FollowFragment2();
        dynamicFragment = new FollowFragment();
        dynamicFragment.setOnRefreshListener(new FollowFragment.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isDefaultFeed) {
                // A refresh of the default feed resets the tab with a count of 0.
                if(isDefaultFeed){
                    resetTab(0);
                }
            }
        });

        fragmentList.add(followFragment);
        fragmentList.add(dynamicFragment);
        pagerAdapter = new HomeFollowPagerAdapter(getChildFragmentManager(),
                fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        viewpagerStrip.setViewPager(mViewPager);
        viewpagerStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int pos) {
                // Only logs a click event, and only for pages 0 and 1.
                if(pos == 0){
                    PointManager.getInstance().sendDot("click_follow|page_follow");
                }else if(pos == 1){
                    PointManager.getInstance().sendDot("click_trend|page_follow");
                }
            }

            @Override
            public void onTabReselected(int pos) {
                // A reselect reloads the feed only when page 1 was also the tab of the previous
                // reselect, because currentTab changes only here. The first reselect of page 1
                // just records it.
                if(pos == 1 && currentTab == pos){
                    reloadDynamic();
                }

                currentTab = pos;
            }
        });


        // The tab starts from the bridge's current state value.
        resetTab(DYSDKBridgeUtil.getBridgeState());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    private void reloadDynamic() {
        // The null check covers a reload arriving before initViews has created the feed fragment.
        if (dynamicFragment != null) {
            dynamicFragment.reload();
        }
    }

    private void resetTab(int count) {
    }

}
