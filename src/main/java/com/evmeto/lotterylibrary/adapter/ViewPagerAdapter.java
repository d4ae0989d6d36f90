/*
 * Pager adapter that serves a fixed list of fragments, one per page, with the page titles taken
 * from a parallel array. The number of pages comes from the titles array, not from the fragment
 * list, so both must have matching lengths.
 */
package com.evmeto.lotterylibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final String[] titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments.addAll(fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null titles give an empty title, though getCount then reports no pages.
        return titles != null ? titles[position] : "";
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Zero pages when no titles are given, whatever the fragment list holds.
        return titles != null ? titles.length : 0;
    }
}
