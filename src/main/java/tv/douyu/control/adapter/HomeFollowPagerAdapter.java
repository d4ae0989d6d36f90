/*
 * Serves a fixed list of fragments to a ViewPager, and takes each tab title by position from a
 * two-entry array.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 关注页ViewPager适配器: followed anchors, then the followed posts; the tab titles come in the
 * same order.
 */
public class HomeFollowPagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles pair with fragments by index; a position past the array gets a null title instead of
     * throwing.
     */
    private static final String[] TITLES = {"关注", "动态"};

    private List<Fragment> fragments;

    public HomeFollowPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < TITLES.length ? TITLES[position] : null;
    }
}
