/*
 * Pages a fixed list of fragments through FragmentPagerAdapter, with optional tab titles matched
 * by index. getItem returns the fragment at each position, getCount gives the list size, and
 * getPageTitle returns a title only when one exists for that position.
 */
package tv.douyu.nf.adapter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GloryStrategyPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Leaves both the fragments and the titles unset; getCount then reports 0.
     */
    public GloryStrategyPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public GloryStrategyPageAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        // With an empty title list, getPageTitle returns null for every page.
        titles = new ArrayList<>();
    }

    public GloryStrategyPageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the title list get a null title.
        if (position < titles.size()) {
            return titles.get(position);
        } else {
            return null;
        }

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }


}
