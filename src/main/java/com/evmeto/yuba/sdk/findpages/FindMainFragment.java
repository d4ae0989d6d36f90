/*
 * onViewCreated finds the pager and reuses any page fragments the child FragmentManager restored
 * under the pager's tags, creating the rest. It then routes their refresh and tab events to the
 * outer listener. Page changes move the indicator, call showPage and tell the outer listener the
 * new tab; tab clicks on the indicator come back through onItemClick and move the pager. mShown
 * records which pages have had their first load, so showPage starts each page's lazy load only the
 * first time that page is shown.
 */
package com.evmeto.yuba.sdk.findpages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.sdk.findpages.groups.FindGroupFragment;

/**
 * 发现页: three tabs over a pager, the digest feed (FindBaseFragment type 0), the ranking list
 * (type 1) and the groups (FindGroupFragment). A page starts loading once it is shown.
 */
public class FindMainFragment extends Fragment implements FindIndicator.onItemClick {

    private FindIndicator mIndicator;
    private ViewPager mViewPager;
    private FindBaseFragment mFragment1;
    private FindBaseFragment mFragment2;
    private FindGroupFragment mFragment3;
    /**
     * Pages in tab order; the adapter hands these out by position.
     */
    private Fragment[] mFragments = new Fragment[3];
    /**
     * One first-shown flag per page, set by showPage.
     */
    private boolean[] mShown = new boolean[3];
    /**
     * Optional; every forwarding step checks it for null.
     */
    private OnTabClickListener mOnTabClickListener;

    public interface OnTabClickListener {
        void onTabClick(int position);

        void onGameClick(String gameId, String gameName, String gameTagUrl);

        void onRefresh(boolean isRefresh);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.mOnTabClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yb_sdk_find_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIndicator = (FindIndicator) view.findViewById(R.id.find_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.find_view_pager);
        // The tab views must exist before SetOnSelect is called from the page listener.
        mIndicator.setPageCount(3);
        mIndicator.setOnItemClick(this);

        // findPage reads mViewPager's id, so it must run after the pager is found. Reusing
        // restored fragments keeps mFragment1 to mFragment3 pointing at the pages the pager really
        // shows, since FragmentPagerAdapter skips getItem when a fragment with that tag already
        // exists.
        mFragment1 = findPage(0) != null ? (FindBaseFragment) findPage(0) : FindBaseFragment.newInstance(0);
        mFragment2 = findPage(1) != null ? (FindBaseFragment) findPage(1) : FindBaseFragment.newInstance(1);
        mFragment3 = findPage(2) != null ? (FindGroupFragment) findPage(2) : new FindGroupFragment();
        // One refresh listener serves both feed pages.
        FindBaseFragment.OnTabClickListener refreshListener = new FindBaseFragment.OnTabClickListener() {
            @Override
            public void onRefresh(boolean isRefresh) {
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onRefresh(isRefresh);
                }
            }
        };
        mFragment1.setOnTabClickListener(refreshListener);
        mFragment2.setOnTabClickListener(refreshListener);
        // The group page forwards tab clicks as well as refreshes.
        mFragment3.setOnTabClickListener(new FindGroupFragment.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onTabClick(index);
                }
            }

            @Override
            public void onRefresh(boolean yesOrNo) {
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onRefresh(yesOrNo);
                }
            }
        });
        mFragments[0] = mFragment1;
        mFragments[1] = mFragment2;
        mFragments[2] = mFragment3;

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        });
        // A limit of 2 keeps all three pages alive beside whichever is selected, so no page is
        // torn down by swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Order per selection: indicator first, then the first load if needed, then the
                // outer listener.
                mIndicator.SetOnSelect(position);
                showPage(position);
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onTabClick(position);
                }
            }
        });
        // ViewPager fires no onPageSelected for its starting page, so page 0 is selected and
        // loaded here.
        mIndicator.SetOnSelect(0);
        showPage(0);
    }

    /**
     * Marks the page as visible the first time it is shown; its first load starts now, or in its
     * onViewCreated when its view is not made yet. Later loads are the page's own refreshes.
     */
    private void showPage(int position) {
        // Swiping from page 0 to 1 and back to 0 loads page 1 once, and page 0 only from the
        // initial call.
        if (mShown[position]) {
            return;
        }
        mShown[position] = true;
        switch (position) {
            case 0:
                mFragment1.setParentVisible(true);
                mFragment1.onLazyLoad();
                break;
            case 1:
                mFragment2.setParentVisible(true);
                mFragment2.onLazyLoad();
                break;
            case 2:
                mFragment3.setParentVisible(true);
                mFragment3.onLazyLoad();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // A different position leads to onPageSelected, which does the rest.
        mViewPager.setCurrentItem(position);
    }

    private Fragment findPage(int position) {
        // FragmentPagerAdapter tags the fragments it adds as android:switcher:<pager
        // id>:<position>, so this finds a page restored after recreation.
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
    }
}
