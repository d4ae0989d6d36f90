/*
 * Supplies two tab pages for one column, a LiveFaceScoreFragment and a LiveFaceScoreNearFragment,
 * both built from the same Column in setColumn. Until setColumn runs, the adapter has no pages and
 * hasContent is false.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.fragment.LiveFaceScoreFragment;
import tv.douyu.nf.fragment.LiveFaceScoreNearFragment;
import tv.douyu.nf.view.TabAdapter;

public class LiveFrameFaceScorePagerAdapter extends BasePagerAdapter implements TabAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public LiveFrameFaceScorePagerAdapter(FragmentManager fm) {
        super(fm);

    }

    /**
     * Replaces both fragments on each call instead of updating them. Because getItemPosition
     * returns POSITION_NONE, the ViewPager drops its old pages on notifyDataSetChanged and shows
     * the new instances.
     */
    public void setColumn(Column column) {
        fragments.clear();
        fragments.add(LiveFaceScoreFragment.newInstance(column));
        fragments.add(LiveFaceScoreNearFragment.newInstance(column));
        notifyDataSetChanged();
    }

    @Override
    public boolean hasContent() {
        return !fragments.isEmpty();
    }

    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The title depends only on whether the position is 0, so every position after the first gets
     * the second page's title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "看热门" : "看附近";
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes the pages.
     */
    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Drawable getPageIcon(int position) {
        return null;
    }

    @Override
    public View getTabView(ViewGroup parent, int position) {
        return position == 0 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_view_tab_live_column_hot, parent, false) :
                LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_view_tab_live_column_near, parent, false);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
