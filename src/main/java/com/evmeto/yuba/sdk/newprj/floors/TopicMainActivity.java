/*
 * Screen with two TopicBaseFragment pages in a ScrollableViewPager below a collapsible header
 * (TopicNavLayout), wrapped in a PullToRefreshLayout and switched by a two-tab TopicIndicator. Tab
 * taps and page swipes both go through changePage, which records the page in mPage and, while the
 * header is showing, scrolls that page's list to the top. The nav layout reports its scroll offset
 * and hidden state through onScroll, and onRefresh(float...) uses that offset to allow
 * pull-to-refresh only at the very top. A pull reloads the page in mPage, and each fragment
 * reports back through onFreshState, which hides the first-load view and ends the refresh. Login
 * and logout broadcasts reload both pages.
 */
package com.evmeto.yuba.sdk.newprj.floors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import air.tv.douyu.king.Manifest;
import com.evmeto.yuba.R;
import com.evmeto.yuba.sdk.findpages.groups.FindGroupFragment;
import com.evmeto.yuba.sdk.personalspaces.ScrollableViewPager;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.StatusBarImmerse;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;

public class TopicMainActivity extends BaseFragmentActivity implements View.OnClickListener, FindGroupFragment.OnFreshStateListener,TopicBaseFragment.OnFreshStateListener, TopicIndicator.onItemClick, TopicNavLayout.onScrollListener, PullToRefreshLayout.OnPullListener {

    private FragmentPagerAdapter mAdapter;

    private AnimationDrawable mAnimation;

    private TopicBaseFragment mFragment1;

    private TopicBaseFragment mFragment2;

    private TopicIndicator mIndicator;
    private ScrollableViewPager mViewPager;
    /**
     * Optional outside listener; only its onRefresh is called here, after a load reported with a
     * true state.
     */
    private OnTabClickListener mOnTabClickListener;
    private TopicNavLayout mStickyLayout;
    private LinearLayout mViewLoading;
    private PullToRefreshLayout mRefreshLayout;

    /**
     * 防止快速点击
     */
    private long mLastOnClickTime;
    /**
     * 头部是否隐藏
     */
    private boolean mIsTopHidden;
    /**
     * Pager content, kept in step with mFragment1 and mFragment2 by the adapter's instantiateItem.
     */
    private Fragment[] mFragments = new Fragment[2];

    /**
     * Index of the visible page; reload picks the fragment to refresh from it.
     */
    private int mPage = 0;
    /**
     * 头部滚动位置
     */
    private int mViewPosition = 0;

    private MyBroadcastReceiver mReceiver;

    public interface OnTabClickListener {
        void onRefresh(boolean visible);

        void onTabClick(int position);

        void onGameClick(String tag_id, String tag_name, String typedata);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.mOnTabClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init steps depend on their order: initView fills the view fields that initFragment
        // and initEvents use, and initFragment creates the fragments the listeners act on.
        setContentView(R.layout.yb_topic_floor_mian_fragment);
        this.initFilter();
        this.initView();
        this.initFragment();
        this.initEvents();
    }

    private void initFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.douyusdk.login");
        filter.addAction("com.douyusdk.logout");
        mReceiver = new MyBroadcastReceiver();
        // Only senders holding the given permission can deliver these actions. The receiver is
        // unregistered again in onDestroy.
        registerReceiver(mReceiver, filter, Manifest.permission.APP_BROADCAST, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mReceiver!=null)
            unregisterReceiver(mReceiver);
    }

    private void initEvents() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe both restyles the tab and runs changePage, so swipes and tab taps end in
                // the same state.
                mIndicator.SetOnSelect(position);
                changePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mRefreshLayout.setOnPullListener(this);
        mViewPager.setScrollEnabled(true);
        /**
         * 切换tab
         */
        mIndicator.setOnItemClick(this);
        mStickyLayout.setOnScrollListener(this);
    }

    private void initView() {
        LinearLayout toolBar = (LinearLayout) findViewById(R.id.topic_tool_bar);
        // From API 19 the toolbar is padded down by the status bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            toolBar.setPadding(0, StatusBarImmerse.getStatusBarHeight(this), 0, 0);
        }

        // 指示器
        mIndicator = (TopicIndicator) findViewById(R.id.tab_new);
        // 内容分页加载
        mViewPager = (ScrollableViewPager) findViewById(R.id.view_pager_new);
        mStickyLayout = (TopicNavLayout) findViewById(R.id.head_new);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.topic_refresh);
        mViewLoading = (LinearLayout) findViewById(R.id.sdk_currency_first_loading);
        // The loading image's background must be an AnimationDrawable or this cast fails. The
        // first type 0 report in onFreshState later hides its container.
        mAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.sdk_currency_first_loading_img)).getBackground();
        mAnimation.start();
    }

    private void initFragment() {
        // Builds the indicator's tab views, which SetOnSelect and the tab clicks need.
        mIndicator.setPageCount(2);
        mFragment1 = TopicBaseFragment.newInstance(0);
        mFragment2 = TopicBaseFragment.newInstance(1);

        mFragment1.setFreshStateListener(this);
        mFragment2.setFreshStateListener(this);

        mFragments[0] = mFragment1;
        mFragments[1] = mFragment2;

        // 初始化适配器
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // When the FragmentManager already holds a fragment for this position, such as one
                // restored after recreation, super returns that fragment instead of the one from
                // getItem. The listener and the field references are therefore rebound to the
                // fragment that is actually shown.
                TopicBaseFragment fragment = (TopicBaseFragment) super.instantiateItem(container, position);
                fragment.setFreshStateListener(TopicMainActivity.this);
                mFragments[position] = fragment;
                if (position == 0) {
                    mFragment1 = fragment;
                } else {
                    mFragment2 = fragment;
                }
                return fragment;
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // With two pages, this keeps both fragments attached, so switching pages does not recreate
        // them.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * 刷新当前页
     */
    private void reload() {
        // Values other than 0 and 1 reload nothing.
        switch (mPage) {
            case 0:
                mFragment1.reload();
                break;
            case 1:
                mFragment2.reload();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (!isRepeatClick()) {
            switch (v.getId()) {
                default:
                    break;

            }
        }
    }

    public void changePage(int position) {
        switch (position) {
            case 0:
                mPage = 0;
                // While the header is collapsed the list position is left alone, so switching tabs
                // in that state keeps each list's scroll.
                if (!mIsTopHidden)
                    mFragment1.scrollToTop();
                break;

            case 1:
                mPage = 1;
                if (!mIsTopHidden)
                    mFragment2.scrollToTop();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        changePage(position);
        // changePage runs here and again from onPageSelected when the pager actually moves; the
        // second run repeats the same work.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onScroll(int l, int t, int oldt, boolean isTopHidden) {
        // t is the header's scroll offset in pixels, which TopicNavLayout clamps to 0 through the
        // header height; 0 means the header is fully shown.
        mIsTopHidden = isTopHidden;
        mViewPosition = t;

    }

    @Override
    public void onRefresh(float dy, float y, float lastY, boolean mIsTopHidden) {
        // Pull-to-refresh is allowed only when the header is fully shown. For example, after the
        // header scrolls 1 px up, mViewPosition is 1 and pulling is switched off.
        if (mViewPosition == 0) {
            mStickyLayout.setCanPull(true);
        } else {
            mStickyLayout.setCanPull(false);
        }

    }

    /**
     * 防止快速点击
     */
    private boolean isRepeatClick() {
        // Clicks less than 1000 ms after the last accepted one are rejected without updating the
        // time, so the window always counts from the last accepted click. The first click is
        // accepted because mLastOnClickTime starts at 0.
        long currentTime = System.currentTimeMillis();
        long lastTime = currentTime - mLastOnClickTime;
        if (0L < lastTime && lastTime < 1000L) {
            return true;
        }
        mLastOnClickTime = currentTime;
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshLayout refreshLayout) {
        // The page refreshed is the one recorded in mPage; the fragment reports completion back
        // through onFreshState.
        reload();
    }

    /**
     * 回到顶部并自动刷新
     */
    public void onDouyuReload() {
        // This goes through TopicNavLayout's clamped scrollTo, which reports offset 0 back through
        // onScroll, so the header is fully shown and pulling is allowed again.
        mStickyLayout.scrollTo(0, 0);
        switch (mPage) {
            case 0:
                mPage = 0;
                mFragment1.scrollToTop();
                break;
            case 1:
                mPage = 1;
                mFragment2.scrollToTop();
                break;
        }
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onFreshState(int type, boolean state) {
        // Only a type 0 report hides the first-load view; every report, whatever its type, still
        // ends the refresh.
        if (type == 0) {
            mViewLoading.setVisibility(View.GONE);
        }

        // A true state also notifies the outside listener; the two states pass different values to
        // refreshFinish.
        if (state) {
            if (mOnTabClickListener != null) {
                mOnTabClickListener.onRefresh(true);
            }
            mRefreshLayout.refreshFinish(0);
        } else {
            mRefreshLayout.refreshFinish(1);
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Login and logout are handled the same way: both pages are fetched again.
            switch (action) {
                case "com.douyusdk.login":
                    mFragment1.reload();
                    mFragment2.reload();
                    break;
                case "com.douyusdk.logout":
                    mFragment1.reload();
                    mFragment2.reload();
                    break;
            }
        }
    }
}
