/*
 * Hosts two tabs in a ViewPager, the followed live list and the followed video list, under a tab
 * strip. onTabChanged records currentTab and notifies the newly chosen fragment through
 * onChangeRequested. onBackPressed uses the same index to let the current fragment handle back
 * first. Page tracking starts on resume and ends on pause under the same page name.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.fragment.MyFollowFragment;
import tv.douyu.view.fragment.MySubscribeFragment;
import tv.douyu.view.view.PagerSlidingTabStrip;

/**
 * @description 我的关注 包含直播关注和视频关注
 */

public class MyFollowActivity extends BaseBackActivity{
    //我关注的主播列表
    MyFollowFragment followFragment;
    //我关注的视频列表
    MySubscribeFragment subscribeFragment;
    MainViewPagerAdapter pagerAdapter;
    /**
     * These fields are assigned by MyFollowActivity$$ViewInjector, so they stay null until its
     * inject runs.
     */
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip mTabStrip;
    @InjectView(R.id.btn_right)
    public TextView mTvRight;
    @InjectView(R.id.vp_my_follow)
    ViewPager mViewPager;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * The order must match fragments: index 0 is followFragment and 1 is subscribeFragment, which
     * is what currentTab relies on.
     */
    private String[] tabTitles = {"直播关注", "视频关注"};
    private List<Fragment> fragments;
    public int currentTab = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        fragments = new ArrayList<Fragment>();
        followFragment = new MyFollowFragment();
        subscribeFragment = new MySubscribeFragment();
        fragments.add(followFragment);
        fragments.add(subscribeFragment);
        // getContext() is cast to FragmentActivity to reach its support fragment manager.
        pagerAdapter = new MainViewPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), fragments);
        pagerAdapter.setTitles(tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnTabChangeListner(new PagerSlidingTabStrip.OnTabChanged() {
            @Override
            public void onTabChanged(int position) {
                currentTab = position;
                if(currentTab == 0){
                    followFragment.onChangeRequested();
                }else{
                    subscribeFragment.onChangeRequested();
                }

            }
        });
    }

    @OnClick(R.id.back_btn)
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the current fragment's getPageName returns true, its onPageEnd runs and the back
        // press is consumed; only otherwise does the activity close.
        boolean isExis = currentTab == 0 ? followFragment.getPageName() : subscribeFragment.getPageName();
        if (isExis) {
            if(currentTab == 0){
                followFragment.onPageEnd();
            }else{
                subscribeFragment.onPageEnd();
            }
            return;
        }
        super.onBackPressed();
    }

    /**
     * Overridden with empty bodies, so these toolbar hooks do nothing for this activity.
     */
    @Override
    public void addToolBar(int id) {
    }

    @Override
    protected void setToolBarInfo() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same page name, so each resume is paired with its pause.
        UMengUtils.startPageTracking(this, "我的关注");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.endPageTracking(this, "我的关注");
    }
}
