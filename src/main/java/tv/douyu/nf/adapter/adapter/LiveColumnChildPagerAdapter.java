/*
 * Supplies the two fixed pages of a category child pager. Position 0 is a LiveThirdLevelFragment
 * titled as the hot tab, and every other position is the LiveColumnNearFragment titled as the
 * nearby tab. addPages replaces both with new fragments for the given game, index and short name,
 * then notifies the pager; until it is called the list is empty and getFragment throws.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.fragment.LiveColumnNearFragment;
import tv.douyu.nf.fragment.LiveThirdLevelFragment;
import tv.douyu.nf.view.TabAdapter;

public class LiveColumnChildPagerAdapter extends BasePagerAdapter implements TabAdapter {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<>();

    public LiveColumnChildPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void addPages(String shortName, Game game, int index) {
        // Clearing first keeps the list at exactly two entries however often addPages is called.
        fragments.clear();
        fragments.add(LiveThirdLevelFragment.newInstance(game, index, shortName));
        fragments.add(LiveColumnNearFragment.newInstance(game, index, shortName));
        notifyDataSetChanged();
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public boolean hasPages() {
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

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are fixed by position rather than read from the fragments.
        return position == 0 ? "看热门" : "看附近";
    }

    @Override
    public Drawable getPageIcon(int position) {
        return null;
    }

    @Override
    public View createTabView(ViewGroup container, int position) {
        return position == 0 ?
                LayoutInflater.from(container.getContext()).inflate(R.layout.nf_view_tab_live_column_hot, container, false) :
                LayoutInflater.from(container.getContext()).inflate(R.layout.nf_view_tab_live_column_near, container, false);
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate every page after
        // notifyDataSetChanged, which addPages relies on to show its new fragments.
        return POSITION_NONE;
    }
}
